/*
 * Shows search results for a keyword as either a product list or a shop list, switched by two
 * tabs. The keyword arrives in the "keyWords" intent extra and is copied into the search box.
 * Every reload reads the box text and pushes it into whichever list is visible. The filter button
 * changes the product sort order, and submitting a search records history before reloading. The
 * product tab is clicked in code at the end of setup, so the product list is initialised and shown
 * first.
 */
package com.fentavio.market.buyer.activity.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AddressAction;
import com.fentavio.market.buyer.action.SearchAction;
import com.fentavio.market.buyer.activity.home.view.SearchResultProductListView;
import com.fentavio.market.buyer.activity.home.view.SearchResultShopListView;
import com.fentavio.market.buyer.net.request.bean.SortBy;
import com.fentavio.market.buyer.view.IndicatorSimpleTab;
import com.fentavio.market.buyer.view.MenuPopuWindow;
import com.fentavio.market.buyer.view.ProductListFilterSelector;
import com.fentavio.market.buyer.view.ProductListItem;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToggleAnimationUtils;
import com.fentavio.market.util.ToggleViewUtils;
import com.fentavio.market.view.SearchView;
import com.fentavio.market.widget.ListViewSelector;

public class SearchResultActivity extends RHCActivity {

    private SearchView searchView;
    private ProductListItem v_productMinimumPriceItem;
    private LinearLayout bt_filter;
    private SearchResultProductListView listView_product;
    private SearchResultShopListView listView_shop;
    private ViewGroup rootView;
    private LinearLayout v_productListHeader;
    private IndicatorSimpleTab bt_allProduct;
    private ToggleAnimationUtils toggleAnimationUtils = new ToggleAnimationUtils();
    private IndicatorSimpleTab bt_allShop;
    private LinearLayout listView_productLayout;
    private LinearLayout v_productListHeaderParent;

    private SortBy sortBy = SortBy._0;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_search_result;
    }

    @Override
    public void afterInitContentLayout() {
        searchView = (SearchView) findViewById(R.id.searchView);
        v_productMinimumPriceItem = (ProductListItem) findViewById(R.id.v_productMinimumPriceItem);
        bt_filter = (LinearLayout) findViewById(R.id.bt_filter);
        listView_product = (SearchResultProductListView) findViewById(R.id.listView_product);
        listView_shop = (SearchResultShopListView) findViewById(R.id.listView_shop);
        rootView = (ViewGroup) findViewById(R.id.rootView);
        v_productListHeader = (LinearLayout) findViewById(R.id.v_productListHeader);
        bt_allProduct = (IndicatorSimpleTab) findViewById(R.id.bt_allProduct);
        bt_allShop = (IndicatorSimpleTab) findViewById(R.id.bt_allShop);
        listView_productLayout = (LinearLayout) findViewById(R.id.listView_productLayout);
        v_productListHeaderParent = (LinearLayout) findViewById(R.id.v_productListHeaderParent);


        // Detaches the header from its parent in the inflated layout, so it is no longer drawn in
        // that position.
        v_productListHeaderParent.removeView(v_productListHeader);

        // The keyword is set both as text and as hint, so the hint still shows it if the user
        // clears the box.
        if (getIntent().hasExtra("keyWords")) {
            searchView.getSearchText().setText(getIntent().getStringExtra("keyWords"));
            searchView.getSearchText().setHint(getIntent().getStringExtra("keyWords"));
        }

        bt_filter.setOnClickListener(new View.OnClickListener() {  //筛选按钮
            @Override
            public void onClick(View v) {
                // The selector opens on the list's current sort order. Choosing an item stores its
                // id as the new sort, then calls refresh(), which reloads the product list only
                // while the shop list is not visible.
                ProductListFilterSelector productListFilterSelector = new ProductListFilterSelector(getContext(), listView_product.getSortBy(), null);
                productListFilterSelector.setAcceptor(new RHCAcceptor.Acceptor1<ListViewSelector.Item>() {
                    @Override
                    public void accept(ListViewSelector.Item item, boolean isRunOnUiThread) {
                        listView_product.setSortBy(item.getId());
                        refresh();
                    }
                });
                productListFilterSelector.showAtActivity(getActivity());
            }
        });

        v_productMinimumPriceItem.setMinimumPrice(true);

        searchView.getMoreBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuPopuWindow menuPopuWindow = new MenuPopuWindow(getActivity());
                menuPopuWindow.showAtSearchView(searchView);
            }
        });

        new AddressAction(getActivity()).initSubCompanyAddressList(searchView, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {

            }
        });

        // When the sub-company address list is ready, this callback reloads whichever result list
        // is visible.
        new AddressAction(getActivity()).initSubCompanyAddressList(searchView, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });

        // Groups the shop and product tabs. The first acceptor resets a tab it is handed, and each
        // ToggleView carries the code that runs when its tab is chosen.
        new ToggleViewUtils<IndicatorSimpleTab>(null, new RHCAcceptor.Acceptor1<IndicatorSimpleTab>() {
            @Override
            public void accept(IndicatorSimpleTab indicatorTab, boolean isRunOnUiThread) {
                indicatorTab.reset();
            }
        }).process(new ToggleViewUtils.ToggleView<IndicatorSimpleTab>(bt_allShop
                , new RHCAcceptor.Acceptor2<IndicatorSimpleTab, IndicatorSimpleTab>() {
            @Override
            public void accept(IndicatorSimpleTab indicatorSimpleTab, IndicatorSimpleTab indicatorSimpleTab2, boolean isRunOnUiThread) {
                // Choosing the shop tab copies the current search text, runs init again, animates
                // the shop list into view and loads it.
                listView_shop.setSearchText(searchView.getSearchText().getText().toString());
                listView_shop.init(getActivity(), null, null);
                toggleAnimationUtils.showView(listView_shop);
                listView_shop.refresh();
            }
        }), new ToggleViewUtils.ToggleView<IndicatorSimpleTab>(bt_allProduct
                , new RHCAcceptor.Acceptor2<IndicatorSimpleTab, IndicatorSimpleTab>() {
            @Override
            public void accept(IndicatorSimpleTab indicatorSimpleTab, IndicatorSimpleTab indicatorSimpleTab2, boolean isRunOnUiThread) {
                // The product list is shown through its wrapping layout, listView_productLayout,
                // not through the list view itself.
                listView_product.setSearchText(searchView.getSearchText().getText().toString());
                listView_product.init(getActivity(), null, null);
                toggleAnimationUtils.showView(listView_productLayout);
                listView_product.refresh();
            }
        }));

        searchView.setOnSearchActionCallBackAcceptor(new RHCAcceptor.Acceptor1<String>() {
            @Override
            public void accept(String s, boolean isRunOnUiThread) {
                /**
                 * 点击搜索后关闭软键盘
                 */
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hides the keyboard through the window token of the currently focused view.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Stores the submitted text in search history, then makes it the new hint before
                // reloading.
                new SearchAction(getActivity()).addHistoryRecord(searchView.getSearchText().getText().toString());
                searchView.getSearchText().setHint(searchView.getSearchText().getText().toString());
                refresh();
            }
        });

        // The simulated click runs the product tab's callback, so the product list is set up and
        // visible before any refresh() runs.
        bt_allProduct.performClick();
    }

    /**
     * Picks the target by the shop list's visibility. VISIBLE reloads the shop list; INVISIBLE or
     * GONE reloads the product list. Either list first receives the current search box text.
     */
    private void refresh() {
        if (listView_shop.getVisibility() == View.VISIBLE) {
            listView_shop.setSearchText(searchView.getSearchText().getText().toString());
            listView_shop.refresh();
        } else {
            listView_product.setSearchText(searchView.getSearchText().getText().toString());
            listView_product.refresh();
        }

    }
}

/*
 * Builds the home tab: a product list with a header of focus products, a search bar carrying the
 * address and message buttons, a category filter and a button for adding followed stars.
 * afterLoadLayout finds the views and calls refresh, which wires the listeners. The product list
 * is reloaded after a category is picked, after the company address list loads, and when the
 * add-stars screen returns with codeRequest. Listeners registered on the host RHCActivity under
 * class-name keys are removed in onCancel.
 */
package com.fentavio.market.buyer.activity.home.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.AddressAction;
import com.fentavio.market.buyer.action.MessageAction;
import com.fentavio.market.buyer.action.ProductAction;
import com.fentavio.market.buyer.activity.home.SearchActivity;
import com.fentavio.market.buyer.activity.home.view.HomeProductListView;
import com.fentavio.market.buyer.activity.star.MyStarsAddNewActivity;
import com.fentavio.market.buyer.view.ProductKindSelector;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCFragment;
import com.fentavio.market.view.SearchView;
import com.fentavio.market.widget.ListLinearLayout;
import com.fentavio.market.widget.ListViewSelector;

/**
 * 首页
 */
public class HomeFragment extends RHCFragment {

    /**
     * Request code for the add-stars launch; the result listener reacts only when it sees this
     * code.
     */
    private static final int codeRequest = 32643;
    private LinearLayout bt_filter;

    private ListLinearLayout listHeaderView;
    private HomeProductListView listView;
    private SearchView searchView;
    private LinearLayout headerLayout;
    private LinearLayout listHeaderViewDefault;

    @Override
    protected void afterLoadLayout(View viewRoot) {
        listView =  (HomeProductListView)findViewById(R.id.listView);
        searchView =  (SearchView)findViewById(R.id.searchView);

        listHeaderView= (ListLinearLayout) findViewById(R.id.listHeaderView);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        bt_filter = (LinearLayout)findViewById(R.id.bt_filter);
        listHeaderViewDefault = (LinearLayout)findViewById(R.id.listHeaderViewDefault);

        refresh(viewRoot);
    }

    private void refresh(View viewRoot){
        new MessageAction(getRHCActivity()).initMessageConfig();
        findViewById(R.id.bt_goToAddFocus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registered under MyStarsAddNewActivity's class name just before launching. On
                // the matching code it unregisters itself, then reloads the product list and the
                // address list, whose callback reloads the product list once more.
                getRHCActivity().registListener(MyStarsAddNewActivity.class.getName(), new RHCActivity.OnActivityResultListener() {
                    @Override
                    public void onActivityResult(RHCActivity rhcActivity, int requestCode, int resultCode, Intent data) {
                        if(requestCode==codeRequest){
                            getRHCActivity().unRegistListener(MyStarsAddNewActivity.class.getName(),RHCActivity.OnActivityResultListener.class);
                            listView.refresh();
                            initCompanyAddress();
                        }
                    }
                });
                getRHCActivity().startActivityForResult(new Intent(getContext(), MyStarsAddNewActivity.class),codeRequest);
            }
        });

        // headerLayout is detached from the fragment's layout before listView.init takes it, since
        // an Android view can have only one parent. The init callback refreshes the focus-products
        // header. None of this runs if the root is not a ViewGroup.
        if(viewRoot instanceof ViewGroup){
            removeView(headerLayout);
            listView.init(getRHCActivity(), headerLayout, null, new RHCAcceptor.Acceptor() {
                @Override
                public void accept(boolean isRunOnUiThread) {
                    onRefreshHeader();
                }
            });
        }
        // The search text is made non-focusable so no typing happens here; searching is done in
        // SearchActivity, opened by the click listener below.
        searchView.getSearchText().setFocusable(false);
        initCompanyAddress();
        bt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProductKindSelector productKindSelector = new ProductKindSelector(getContext(),null,null);
                // The picked item's id becomes the list's category filter before the reload. The
                // resume listener registered afterwards under this fragment's class name is
                // removed in onCancel.
                productKindSelector.setAcceptor(new RHCAcceptor.Acceptor1<ListViewSelector.Item>() {
                    @Override
                    public void accept(ListViewSelector.Item item, boolean isRunOnUiThread) {
                        listView.setCategoryId(item.getId());
                        listView.refresh();
                        getRHCActivity().registListener(HomeFragment.class.getName(), new RHCActivity.OnResumeListener() {
                            @Override
                            public void onResume(RHCActivity rhcActivity) {
                            }
                        });
                    }
                });
                productKindSelector.showAtActivity(getActivity());
            }
        });

        //启动搜索页面
        searchView.setOnClickSearchViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        //初始化消息按钮
        new MessageAction(getRHCActivity()).initMessageButton(searchView);
    }

    /**
     * Loads the sub-company address list into the search view and reloads products once it
     * finishes; called at start and after the add-stars screen returns.
     */
    private void initCompanyAddress(){
        //初始化地址列表。
        new AddressAction(getRHCActivity()).initSubCompanyAddressList(searchView, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                listView.refresh();
            }
        });
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onShow() {

    }


    /**
     * Called through the callback given to listView.init; ProductAction fills listHeaderView and
     * also receives listHeaderViewDefault.
     */
    private void onRefreshHeader(){
        new ProductAction(getRHCActivity()).refreshHomeFocusProductList(listHeaderView,listHeaderViewDefault);
    }


    @Override
    public void onCancel() {
        // Clears both listeners by key and type, including an add-stars listener still waiting
        // because the screen never returned with codeRequest.
        getRHCActivity().unRegistListener(MyStarsAddNewActivity.class.getName(),RHCActivity.OnActivityResultListener.class);
        getRHCActivity().unRegistListener(HomeFragment.class.getName(),RHCActivity.OnResumeListener.class);
    }
}

/*
 * Shows shop search results as a refreshable list that pages through the allShop request. One
 * AllShopReq instance is the shared state: the constructors fix its page size, setSearchText sets
 * its title, and the SubPageControl handed to initConfig reads and writes its page index.
 * loadFromNet sends that request, so each load carries whatever title and page index are set at
 * that moment. Parsed shops go to the acceptor given to loadFromNet, and the same response is then
 * passed to NetHelp's empty-list check. A failed request stops the refresh indicator and shows the
 * exception message in a toast.
 */
package com.fentavio.market.buyer.activity.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.fentavio.market.buyer.activity.home.adapter.SearchResultShopListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.AllShopReq;
import com.fentavio.market.buyer.net.response.AllShopRes;
import com.fentavio.market.buyer.net.response.bean.Shop;
import com.fentavio.market.buyer.net.response.core.ShopListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索结果视图的店铺列表
 */
public class SearchResultShopListView extends RecyclerViewWithRefresh{
    /**
     * One request object is reused by every page load, so its title, page size and page index
     * persist between loads instead of being rebuilt for each request.
     */
    private AllShopReq allShopReq = new AllShopReq();

    public SearchResultShopListView(Context context){
        super(context);
        // The request stores page size as a string, so a configured size of 20 becomes "20". Each
        // of the four constructors repeats this, so the size is set whichever constructor the
        // inflater or calling code uses.
        allShopReq.setPageSize("" + Config.getPageItemListSize());
    }

    public SearchResultShopListView(Context context, AttributeSet attrs){
        super(context, attrs);
        allShopReq.setPageSize("" + Config.getPageItemListSize());
    }

    public SearchResultShopListView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        allShopReq.setPageSize("" + Config.getPageItemListSize());
    }

    public SearchResultShopListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        allShopReq.setPageSize("" + Config.getPageItemListSize());
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * 设置搜索关键字
     * @param searchText 搜索关键字
     */
    public void setSearchText(String searchText){
        // A keyword that StringUtils reports as empty is skipped, so the request keeps the title
        // it had before.
        if(! StringUtils.isEmpty(searchText)){
            allShopReq.setTitle(searchText);
        }
    }

    /**
     * 初始化搜索结果视图的店铺列表
     * @param rhcActivity RHCActivity
     * @param headerView 列表头部视图
     * @param footerView 列表尾部视图
     */
    public void init(@NonNull final RHCActivity rhcActivity, @Nullable View headerView, @Nullable View footerView){
        // Only the layout manager, adapter, optional header and footer, and paging control are
        // supplied here. The two null arguments take the place of the refresh acceptors that
        // ShopProductListView passes. The SubPageControl methods only forward to allShopReq, so
        // the page index initConfig sets is the one the next request sends.
        initConfig(new LinearLayoutManager(getContext()), true, new SearchResultShopListAdapter(rhcActivity), null, null, headerView, footerView, new SubPageControl<Shop>() {
            @Override
            public String getPageSize() {
                return allShopReq.getPageSize();
            }

            @Override
            public String getPageIndex() {
                return allShopReq.getPageIndex();
            }

            @Override
            public void setPageIndex(String index) {
                allShopReq.setPageIndex(index);
            }

            @Override
            public void loadFromNet(final RHCAcceptor.Acceptor1<List<Shop>> onResultResponseAcceptor) {
                // A new NetHelp bound to the view's context is created for each load.
                new NetHelp(getContext()).request(RequestTag.allShop, allShopReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // Conversion hands a ShopListRes to this callback, and its shop list is
                        // forwarded to the paging acceptor with false as the UI-thread flag.
                        AllShopRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ShopListRes>() {
                            @Override
                            public void accept(ShopListRes shopListRes, boolean isRunOnUiThread) {
                                onResultResponseAcceptor.accept(shopListRes.getShop(), false);
                            }
                        });

                        // Runs after conversion on the same response and passes the no-shops
                        // message to NetHelp's empty-list check.
                        NetHelp.checkResponseListNull(getContext(), jsonObject, "无法搜索到相关店铺");
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // A failed request never calls onResultResponseAcceptor, so the
                        // refresh indicator is stopped here before the toast.
                        getRefreshLayout().setRefreshing(false);
                        // The exception's localized message is shown as it is, with no fallback
                        // text.
                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                    }
                });
            }
        });
    }
}

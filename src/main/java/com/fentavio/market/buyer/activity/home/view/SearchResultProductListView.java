/*
 * Backs a refreshable, paged list of search results loaded from the allprd request, with the title
 * text and sort order set on a shared request. setSearchText and setSortBy change allprdReq. init
 * wires in an adapter, optional header and footer views, the given refresh callback, and a
 * SubPageControl that keeps the page index in that request. Each load sends whatever the request
 * holds at that moment. Responses feed their products to the pager and then go through
 * NetHelp.checkResponseListNull with a fixed message, while a failure stops the refresh indicator
 * and shows a message.
 */
package com.fentavio.market.buyer.activity.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.fentavio.market.buyer.activity.home.adapter.HomeProductListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.AllprdReq;
import com.fentavio.market.buyer.net.response.AllprdRes;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.core.ProductListRes;
import com.fentavio.market.buyer.util.ExceptionUtils;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class SearchResultProductListView extends RecyclerViewWithRefresh {
    /**
     * This request is reused for all pages. Title, sort order, page size and page index all
     * persist in it between loads.
     */
    private AllprdReq allprdReq = new AllprdReq();
    /**
     * init and the setter store this and the getter returns it, but initConfig receives the
     * refreshAcceptor argument directly. A later setter call therefore does not change what was
     * passed to initConfig.
     */
    private RHCAcceptor.Acceptor onRefreshAcceptor;

    public SearchResultProductListView(Context context) {
        super(context);
        allprdReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public SearchResultProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allprdReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public SearchResultProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allprdReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public SearchResultProductListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        allprdReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public RHCAcceptor.Acceptor getOnRefreshAcceptor() {
        return onRefreshAcceptor;
    }

    public void setOnRefreshAcceptor(RHCAcceptor.Acceptor onRefreshAcceptor) {
        this.onRefreshAcceptor = onRefreshAcceptor;
    }

    public void init(@NonNull final RHCActivity rhcActivity, @Nullable View headerView, @Nullable View footerView) {
        // Delegates with a null refresh callback, so both refresh slots of initConfig receive null
        // and the stored field is cleared.
        init(rhcActivity, headerView, footerView, null);
    }

    public void setSortBy(String sortBy) {
        // The new sort order takes effect on the next request, and the page index is not reset
        // here.
        allprdReq.setSortBy(sortBy);
    }

    public String getSortBy() {
        return allprdReq.getSortBy();
    }

    public void setSearchText(String searchText) {
        // An empty search text is ignored and the previous title stays in the request, so this
        // method cannot clear the title.
        if (!StringUtils.isEmpty(searchText)) {
            allprdReq.setTitle(searchText);
        }
    }

    public void init(@NonNull final RHCActivity rhcActivity, @Nullable View headerView, @Nullable View footerView, RHCAcceptor.Acceptor refreshAcceptor) {
        setOnRefreshAcceptor(refreshAcceptor);
        // refreshAcceptor fills both refresh slots, unlike HomeProductListView, which wraps the
        // field in the first slot.
        initConfig(new LinearLayoutManager(getContext()), true, new HomeProductListAdapter(getContext()),
                refreshAcceptor,
                refreshAcceptor, headerView, footerView,
                new SubPageControl<Product>() {
                    @Override
                    public String getPageSize() {
                        return allprdReq.getPageSize();
                    }

                    @Override
                    public String getPageIndex() {
                        return allprdReq.getPageIndex();
                    }

                    @Override
                    public void setPageIndex(String pageIndex) {
                        allprdReq.setPageIndex(pageIndex);
                    }

                    @Override
                    public void loadFromNet(final RHCAcceptor.Acceptor1<List<Product>> onResultResponseAcceptor) {
                        // The request carries the current title, sort order and page index.
                        new NetHelp(getContext()).request(RequestTag.allprd, allprdReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                            @Override
                            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                AllprdRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ProductListRes>() {
                                    @Override
                                    public void accept(final ProductListRes productListRes, boolean isRunOnUiThread) {
                                        // Always reports false as the thread flag; the pager decides
                                        // when paging ends.
                                        onResultResponseAcceptor.accept(productListRes.getProduct(), false);
                                    }
                                });

                                // No callback is passed here, so unlike ProductCollectListView the
                                // result of this check does not drive setVisibility. Only the
                                // fixed message goes with it.
                                NetHelp.checkResponseListNull(getContext(), jsonObject, "无法搜索到相关商品");
                            }
                        }, new RHCAcceptor.Acceptor1<Exception>() {
                            @Override
                            public void accept(Exception e, boolean isRunOnUiThread) {
                                getRefreshLayout().setRefreshing(false);
                                // The failure text comes from ExceptionUtils with the same fixed
                                // fallback string the home list uses, not from the raw exception
                                // message.
                                ToastUtils.showShort(getContext(), ExceptionUtils.convertLocationMessage(e, "请求失败！"));
                            }
                        });
                    }
                });
    }
}

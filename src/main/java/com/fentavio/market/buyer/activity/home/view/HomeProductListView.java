/*
 * Backs a refreshable, paged product list that loads from the minp request, optionally filtered by
 * category. The constructors set the page size, and setCategoryId changes the filter on the shared
 * request. init wires in an adapter, optional header and footer views, and a SubPageControl that
 * keeps the page index in minpReq. An outside refresh callback can be given to init or set later.
 * Responses are converted to ProductListRes and their products go to the pager, while a failure
 * stops the refresh indicator and shows a message.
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
import com.fentavio.market.buyer.net.request.MinpReq;
import com.fentavio.market.buyer.net.response.MinpRes;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.core.ProductListRes;
import com.fentavio.market.buyer.util.ExceptionUtils;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class HomeProductListView extends RecyclerViewWithRefresh {
    /**
     * One request object is reused for every page. Page size, page index and category all live in
     * it, so they carry over from one load to the next.
     */
    private MinpReq minpReq = new MinpReq();
    /**
     * The first callback given to initConfig reads this field each time it fires. Replacing the
     * value through the setter after init therefore takes effect there.
     */
    private RHCAcceptor.Acceptor onRefreshAcceptor;

    public HomeProductListView(Context context) {
        super(context);
        minpReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public HomeProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minpReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public HomeProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minpReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public HomeProductListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        minpReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public RHCAcceptor.Acceptor getOnRefreshAcceptor() {
        return onRefreshAcceptor;
    }

    public void setOnRefreshAcceptor(RHCAcceptor.Acceptor onRefreshAcceptor) {
        this.onRefreshAcceptor = onRefreshAcceptor;
    }

    public void init(@NonNull final RHCActivity rhcActivity, @Nullable View headerView, @Nullable View footerView) {
        // Delegates with no refresh callback, which also clears any callback set earlier through
        // the setter.
        init(rhcActivity, headerView, footerView, null);
    }

    public void setCategoryId(String categoryId) {
        // This only updates the request. Nothing reloads here and the page index is not reset, so
        // the new category applies to the next request the pager makes.
        minpReq.setCategory(categoryId);
    }

    public void init(@NonNull final RHCActivity rhcActivity, @Nullable View headerView, @Nullable View footerView, RHCAcceptor.Acceptor refreshAcceptor) {
        setOnRefreshAcceptor(refreshAcceptor);
        // Two refresh callbacks are handed over: the wrapper that reads the field, and the
        // refreshAcceptor argument itself. The wrapper follows later setter calls, while the
        // argument stays as given here and may be null.
        initConfig(new LinearLayoutManager(getContext()), true, new HomeProductListAdapter(getContext()),
                new RHCAcceptor.Acceptor() {
                    @Override
                    public void accept(boolean isRunOnUiThread) {
                        // Always passes true, whatever flag was received.
                        if (onRefreshAcceptor != null) {
                            onRefreshAcceptor.accept(true);
                        }
                    }
                },
                refreshAcceptor, headerView, footerView,
                new SubPageControl<Product>() {
                    @Override
                    public String getPageSize() {
                        return minpReq.getPageSize();
                    }

                    @Override
                    public String getPageIndex() {
                        return minpReq.getPageIndex();
                    }

                    @Override
                    public void setPageIndex(String pageIndex) {
                        minpReq.setPageIndex(pageIndex);
                    }

                    @Override
                    public void loadFromNet(final RHCAcceptor.Acceptor1<List<Product>> onResultResponseAcceptor) {
                        // The activity is used as the NetHelp context, where the other lists pass
                        // getContext(). The request carries minpReq's current category and page
                        // index.
                        new NetHelp(rhcActivity).request(RequestTag.minp, minpReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                            @Override
                            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                MinpRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ProductListRes>() {
                                    @Override
                                    public void accept(final ProductListRes productListRes, boolean isRunOnUiThread) {
                                        // Always reports false as the thread flag; page handling
                                        // stays with the pager.
                                        onResultResponseAcceptor.accept(productListRes.getProduct(), false);
                                    }
                                });
                            }
                        }, new RHCAcceptor.Acceptor1<Exception>() {
                            @Override
                            public void accept(Exception e, boolean isRunOnUiThread) {
                                getRefreshLayout().setRefreshing(false);
                                // The toast text comes from ExceptionUtils.convertLocationMessage,
                                // which also receives a fixed failure string, rather than from the
                                // raw exception message.
                                ToastUtils.showShort(getContext(), ExceptionUtils.convertLocationMessage(e, "请求失败！"));
                            }
                        });
                    }
                });
    }
}

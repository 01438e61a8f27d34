/*
 * Backs a refreshable, paged list that loads its rows from the productHistory request. Each
 * constructor sets the page size from Config. init then hands the base class an adapter and a
 * SubPageControl that keeps its page index in productHistoryReq, so the index the pager sets is
 * the one the next request sends. Each response is converted to a ProductListRes and its products
 * go to the pager's acceptor. After that, the view's visibility is recomputed through
 * RHCThread.UIThread.
 */
package com.fentavio.market.buyer.activity.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.home.adapter.HistoryProductListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ProductHistoryReq;
import com.fentavio.market.buyer.net.response.ProductHistoryRes;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.core.ProductListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Paged list of history products from the productHistory request. It hides itself when the first
 * page has no products.
 */
public class HistoryProductListView extends RecyclerViewWithRefresh {
    /**
     * A single request object is reused for every page. It holds the page size and the current
     * page index between requests.
     */
    private ProductHistoryReq productHistoryReq = new ProductHistoryReq();

    public HistoryProductListView(Context context) {
        super(context);
        // Each constructor calls a different super overload instead of chaining to another
        // constructor, so each one sets the page size itself. The int from Config is sent as text,
        // so a size of 20 becomes "20".
        productHistoryReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public HistoryProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        productHistoryReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public HistoryProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        productHistoryReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public HistoryProductListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        productHistoryReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public void init(final RHCActivity rhcActivity) {

        // Both refresh callbacks are empty and no header or footer view is passed. This list's own
        // work sits in the SubPageControl below.
        initConfig(new LinearLayoutManager(getContext()), true, new HistoryProductListAdapter(rhcActivity),
                new RHCAcceptor.Acceptor() {
                    @Override
                    public void accept(boolean isRunOnUiThread) {
                    }
                },
                new RHCAcceptor.Acceptor() {
                    @Override
                    public void accept(boolean isRunOnUiThread) {
                    }
                }, null, null,
                new SubPageControl<Product>() {
                    @Override
                    public String getPageSize() {
                        return productHistoryReq.getPageSize();
                    }

                    @Override
                    public String getPageIndex() {
                        // The pager reads and writes the page index through the request, so no
                        // separate counter has to be kept in step with it.
                        return productHistoryReq.getPageIndex();
                    }

                    @Override
                    public void setPageIndex(String pageIndex) {
                        productHistoryReq.setPageIndex(pageIndex);
                    }

                    @Override
                    public void loadFromNet(final RHCAcceptor.Acceptor1<List<Product>> onResultResponseAcceptor) {
                        // The request is sent from productHistoryReq as it stands at call time,
                        // including whatever page index the pager set last.
                        new NetHelp(getContext()).request(RequestTag.productHistory, productHistoryReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                            @Override
                            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                ProductHistoryRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ProductListRes>() {
                                    @Override
                                    public void accept(final ProductListRes productListRes, boolean isRunOnUiThread) {
                                        // Always reports false as the thread flag. Whether another
                                        // page follows is left to the pager.
                                        onResultResponseAcceptor.accept(productListRes.getProduct(), false);

                                        // This visibility update starts only after the page has
                                        // been handed to the pager. For example, an empty first
                                        // page with no rows listed gives GONE, while an empty
                                        // third page after twenty listed rows keeps the view
                                        // VISIBLE.
                                        new RHCThread.UIThread(getContext()) {
                                            @Override
                                            public void run(Context context) {
                                                // Visible when the page holds at least one product
                                                // or earlier pages are shown; an empty first page
                                                // hides the whole view. This is re-checked on every
                                                // loaded page, not only the first.
                                                setVisibility(productListRes != null && productListRes.getProduct() != null && productListRes.getProduct().size() != 0
                                                        || !getRecyclerView().getListData(HistoryProductListAdapter.class).isEmpty() ? VISIBLE : GONE);
                                            }
                                        }.start();
                                    }
                                });
                            }
                        }, new RHCAcceptor.Acceptor1<Exception>() {
                            @Override
                            public void accept(Exception e, boolean isRunOnUiThread) {
                                // On failure the refresh indicator is stopped, as no page result
                                // comes, and the exception text is shown. The pager and the
                                // visibility are left as they were.
                                getRefreshLayout().setRefreshing(false);
                                // The raw localized exception text is shown, with no fallback
                                // string like the one the home and search lists pass to
                                // ExceptionUtils.
                                ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                            }
                        });
                    }
                });
    }
}

/*
 * Backs a refreshable, paged product list fed by the productCollect request. The constructors set
 * the page size, and init passes only an adapter and a SubPageControl, with no refresh callbacks
 * and no header or footer. The pager's page index is stored in productCollectReq, so each load
 * sends the index it set last. Each response passes its products to the pager and then goes
 * through NetHelp.checkResponseListNull, whose Boolean result decides whether the view is shown.
 */
package com.fentavio.market.buyer.activity.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.home.adapter.ProductCollectListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.ProductCollectReq;
import com.fentavio.market.buyer.net.response.ProductCollectRes;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.core.ProductListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class ProductCollectListView extends RecyclerViewWithRefresh {
    /**
     * This request is reused for every page. It holds the page size and the current page index
     * between requests.
     */
    private ProductCollectReq productCollectReq = new ProductCollectReq();

    public ProductCollectListView(Context context) {
        super(context);
        // Each constructor sets the page size itself because none chains to another. The size from
        // Config is sent as text, so 10 becomes "10".
        productCollectReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public ProductCollectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        productCollectReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public ProductCollectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        productCollectReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public ProductCollectListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        productCollectReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public void init(@NonNull final RHCActivity rhcActivity) {

        // The four nulls fill both refresh callback slots and the header and footer view slots,
        // none of which this list uses.
        initConfig(new LinearLayoutManager(getContext()), true, new ProductCollectListAdapter(rhcActivity),
                null, null, null, null,
                new SubPageControl<Product>() {
                    @Override
                    public String getPageSize() {
                        return productCollectReq.getPageSize();
                    }

                    @Override
                    public String getPageIndex() {
                        return productCollectReq.getPageIndex();
                    }

                    @Override
                    public void setPageIndex(String pageIndex) {
                        productCollectReq.setPageIndex(pageIndex);
                    }

                    @Override
                    public void loadFromNet(final RHCAcceptor.Acceptor1<List<Product>> onResultResponseAcceptor) {
                        // The request is sent with productCollectReq as it stands, including the
                        // page index the pager set last.
                        new NetHelp(getContext()).request(RequestTag.productCollect, productCollectReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                            @Override
                            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                ProductCollectRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ProductListRes>() {
                                    @Override
                                    public void accept(final ProductListRes productListRes, boolean isRunOnUiThread) {
                                        // Always reports false as the thread flag, the same as the
                                        // other product lists.
                                        onResultResponseAcceptor.accept(productListRes.getProduct(), false);
                                    }
                                });

                                // This check runs after the page has been passed to the pager,
                                // with an empty message text and a callback. It looks only at this
                                // response, so its result does not depend on rows already listed.
                                NetHelp.checkResponseListNull(getContext(), jsonObject, "", new RHCAcceptor.Acceptor1<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean, boolean isRunOnUiThread) {
                                        // A true result hides the whole view and false shows it. A
                                        // later page for which the check returns true hides the
                                        // view even while earlier rows are still listed.
                                        setVisibility(aBoolean ? GONE : VISIBLE);
                                    }
                                });
                            }
                        }, new RHCAcceptor.Acceptor1<Exception>() {
                            @Override
                            public void accept(Exception e, boolean isRunOnUiThread) {
                                // On failure the refresh indicator is stopped, as no page result
                                // comes, and the exception text is shown; the list and visibility
                                // stay as they were.
                                getRefreshLayout().setRefreshing(false);
                                ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                            }
                        });
                    }
                });
    }
}

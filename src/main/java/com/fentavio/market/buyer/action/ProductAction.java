/*
 * Loads the home page's followed-product list into a header list view and sends add or remove
 * requests for a product's collected state. Each request goes through NetHelp with one callback
 * for a JSON result and one for an exception. For the product list, the JSON is converted to a
 * ProductListRes, a new adapter is filled with its products, and the UI thread then shows either
 * the list or its placeholder layout. The collect edit ignores the response body and only reports
 * success to the caller's acceptor on the UI thread.
 */
package com.fentavio.market.buyer.action;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.FocusReq;
import com.fentavio.market.buyer.net.request.PrdEditReq;
import com.fentavio.market.buyer.net.request.bean.EditAction;
import com.fentavio.market.buyer.net.response.FocusRes;
import com.fentavio.market.buyer.net.response.bean.Product;
import com.fentavio.market.buyer.net.response.core.ProductListRes;
import com.fentavio.market.buyer.view.ProductListItem;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.widget.ListLinearLayout;

import org.json.JSONObject;

/**
 * Each method creates its own NetHelp on the owning activity, so requests share no state between
 * calls and report back only through RHCAcceptor callbacks.
 */
public class ProductAction extends RHCAction {
    public ProductAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    /**
     * The header list and its placeholder are shown in turn: the list when its adapter holds at
     * least one product, the placeholder when it holds none or has no adapter. A failed request
     * shows the same choice, based on whatever the adapter held before.
     */
    public void refreshHomeFocusProductList(final ListLinearLayout listHeaderView, final LinearLayout listHeaderViewDefault) {
        FocusReq req = new FocusReq();
        NetHelp netHelp = new NetHelp(getRhcActivity());
        netHelp.request(
                RequestTag.focus,
                req,
                new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        FocusRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ProductListRes>() {
                            @Override
                            public void accept(ProductListRes productListRes, boolean isRunOnUiThread) {
                                // A new adapter is set on every successful response, with each row
                                // a ProductListItem bound to one Product through setProduct.
                                listHeaderView.setAdapter(new ListLinearLayout.Adapter<Product, ProductListItem>(listHeaderView) {
                                    @Override
                                    protected ProductListItem onUpdateView(Context context) {
                                        return new ProductListItem(getRhcActivity());
                                    }

                                    @Override
                                    protected void onUpdateView(ProductListItem view, Product data, int position) {
                                        view.setProduct(data);
                                    }
                                });
                                // The adapter is set and filled in the response callback, and only
                                // the visibility switch and refresh below are posted to the UI
                                // thread.
                                listHeaderView.getAdapter().getListData().addAll(productListRes.getProduct());
                                new RHCThread.UIThread(getRhcActivity()) {
                                    @Override
                                    public void run(Context context) {
                                        // Example: a response with zero products leaves the count
                                        // at 0, so the placeholder becomes VISIBLE and the list
                                        // GONE; with three products the reverse holds.
                                        boolean isEmpty = listHeaderView.getAdapter() == null || listHeaderView.getAdapter().getCount() == 0;
                                        listHeaderViewDefault.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                                        listHeaderView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                                        listHeaderView.refreshContent();
                                    }
                                }.start();
                            }
                        });
                    }
                },
                new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        ToastUtils.showShort(getRhcActivity(), e.getLocalizedMessage());
                        // This repeats the emptiness check from the success path, so after an
                        // earlier successful load the list stays visible and only the toast
                        // reports the error.
                        boolean isEmpty = listHeaderView.getAdapter() == null || listHeaderView.getAdapter().getCount() == 0;
                        listHeaderViewDefault.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        listHeaderView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    }
                }
        );
    }

    public void collectEdit(boolean isCollected, String pId, RHCAcceptor.Acceptor onSuccessAcceptor) {
        PrdEditReq req = new PrdEditReq();
        req.setId(pId);
        // true is sent as EditAction._0 and false as EditAction._1, so the caller passes the
        // current state and the server gets the matching action.
        req.setAction(isCollected ? EditAction._0 : EditAction._1);
        NetHelp netHelp = new NetHelp(getRhcActivity());
        netHelp.request(
                RequestTag.prdEdit,
                req,
                new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // The acceptor may be null. When present it is always called with true on
                        // the UI thread, and the JSON body is not read.
                        if (onSuccessAcceptor != null)
                            new RHCThread.UIThread(getRhcActivity()) {
                                @Override
                                public void run(Context c) {
                                    onSuccessAcceptor.accept(true);
                                }
                            }.start();
                    }
                },
                new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // On failure only a toast is shown; the acceptor is not called.
                        ToastUtils.showShort(getRhcActivity(),e.getLocalizedMessage());
                    }
                }
        );
    }
}

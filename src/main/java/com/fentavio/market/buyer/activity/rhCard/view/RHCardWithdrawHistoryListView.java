/*
 * Pages the card withdrawal history into a refreshable list. The constructors store the configured
 * page size and page index "0" in one request object. init gives the base list a linear layout, a
 * withdrawal adapter and a SubPageControl built on that object. When the base list asks for data,
 * loadFromNet posts the request under the withdrawal list tag. It then turns the JSON reply into
 * an OrderListRes whose orders fill the list. Errors become a toast. Since the page control's
 * setter writes into the request itself, each later load sends whatever page index was last set.
 */
package com.fentavio.market.buyer.activity.rhCard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.rhCard.adapter.RHCardWithdrawHistoryListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.RHCardWithdrawListReq;
import com.fentavio.market.buyer.net.response.RHCardSubsidiesListRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.core.OrderListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class RHCardWithdrawHistoryListView extends RecyclerViewWithRefresh {

    /**
     * Shared paging state for every load of this view. Only the constructors and setPageIndex
     * write its page fields.
     */
    private RHCardWithdrawListReq rhCardWithdrawListReq = new RHCardWithdrawListReq();

    /**
     * Each of the four constructors runs the super constructor and then applies identical
     * defaults, so inflated and code-built views begin on page "0".
     */
    public RHCardWithdrawHistoryListView(Context context) {
        super(context);
        // The size is stored as a string: a configured 10 becomes "10" through concatenation with
        // "", and getPageSize returns that text.
        rhCardWithdrawListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardWithdrawListReq.setPageIndex("0");
    }

    public RHCardWithdrawHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rhCardWithdrawListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardWithdrawListReq.setPageIndex("0");
    }

    public RHCardWithdrawHistoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rhCardWithdrawListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardWithdrawListReq.setPageIndex("0");
    }

    public RHCardWithdrawHistoryListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        rhCardWithdrawListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardWithdrawListReq.setPageIndex("0");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Must be called after construction before the list can load. The adapter and the page control
     * are given to the base class only here. The activity goes only to the adapter.
     */
    public void init(@NonNull final RHCActivity rhcActivity) {
        initConfig(

                new LinearLayoutManager(getContext()),

                true,

                new RHCardWithdrawHistoryListAdapter(rhcActivity),

                null,

                null,

                null,

                null,

                new SubPageControl<Order>() {

                    // The page control keeps no fields of its own. Each method delegates to the
                    // request, so there is a single place where paging is held.
                    @Override
                    public String getPageSize() {
                        return rhCardWithdrawListReq.getPageSize();
                    }

                    @Override
                    public String getPageIndex() {
                        return rhCardWithdrawListReq.getPageIndex();
                    }

                    @Override
                    public void setPageIndex(String pageIndex) {
                        rhCardWithdrawListReq.setPageIndex(pageIndex);
                    }

                    // Creates a NetHelp from the current context on every call and sends the
                    // shared request as it stands, with the page index last written by
                    // setPageIndex.
                    @Override
                    public void loadFromNet(
                            final RHCAcceptor.Acceptor1<List<Order>> onResultResponseAcceptor) {

                        NetHelp netHelp = new NetHelp(getContext());

                        netHelp.request(

                                RequestTag.rhCardWithdrawList,

                                rhCardWithdrawListReq,

                                new RHCAcceptor.Acceptor1<JSONObject>() {
                                    @Override
                                    public void accept(JSONObject jsonObject,
                                                       boolean isRunOnUiThread) {

                                        // Parses the reply with a static converter, whose nested
                                        // acceptor receives the resulting OrderListRes.
                                        RHCardSubsidiesListRes.convertJSONObjectToData(
                                                jsonObject
                                                ,
                                                new RHCAcceptor.Acceptor1<OrderListRes>() {
                                                    @Override
                                                    public void accept(OrderListRes orderListRes,
                                                                       boolean isRunOnUiThread) {

                                                        // Passes just getOrder() to the list's acceptor, and
                                                        // always with false as the flag.
                                                        onResultResponseAcceptor.accept(orderListRes.getOrder(),
                                                                false);
                                                    }
                                                });
                                    }
                                }
                                ,
                                new RHCAcceptor.Acceptor1<Exception>() {
                                    @Override
                                    public void accept(Exception e,
                                                       boolean isRunOnUiThread) {

                                        // The error path only shows a short toast of the localized
                                        // message; onResultResponseAcceptor is left uncalled.
                                        ToastUtils.showShort(
                                                getContext()
                                                ,
                                                e.getLocalizedMessage()
                                        );
                                    }
                                }
                        );
                    }
                }
        );
    }
}

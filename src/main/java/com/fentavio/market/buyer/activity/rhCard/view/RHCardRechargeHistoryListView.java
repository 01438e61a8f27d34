/*
 * RecyclerView with pull-to-refresh that pages through recharge orders. Each constructor seeds the
 * shared RHCardRechargeListReq with the configured page size and page index "0". init must then be
 * called with the host activity to install the recharge adapter and a SubPageControl. That control
 * reads and writes the page index stored in the request object, so whatever index the base class
 * sets is the one loadFromNet sends. Each page of parsed orders goes back through the acceptor
 * that the base class supplies.
 */
package com.fentavio.market.buyer.activity.rhCard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.rhCard.adapter.RHCardRechargeHistoryListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.RHCardRechargeListReq;
import com.fentavio.market.buyer.net.response.RHCardRechargeListRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.core.OrderListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class RHCardRechargeHistoryListView extends RecyclerViewWithRefresh {

    /**
     * This single object is both the paging state and the network payload, with page size and
     * index kept as strings.
     */
    private RHCardRechargeListReq rhCardRechargeListReq = new RHCardRechargeListReq();

    public RHCardRechargeHistoryListView(Context context) {
        super(context);
        // All four constructors set the same defaults, so the list starts at page "0" however the
        // view is created.
        rhCardRechargeListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardRechargeListReq.setPageIndex("0");
    }

    public RHCardRechargeHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rhCardRechargeListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardRechargeListReq.setPageIndex("0");
    }

    public RHCardRechargeHistoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rhCardRechargeListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardRechargeListReq.setPageIndex("0");
    }

    public RHCardRechargeHistoryListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        rhCardRechargeListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardRechargeListReq.setPageIndex("0");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public void init(@NonNull RHCActivity rhcActivity) {

        initConfig(
                new LinearLayoutManager(getContext()),
                true,
                new RHCardRechargeHistoryListAdapter(rhcActivity),
                null,
                null,
                null,
                null,
                new SubPageControl<Order>() {
                    @Override
                    public String getPageSize() {
                        return rhCardRechargeListReq.getPageSize();
                    }

                    @Override
                    public String getPageIndex() {
                        return rhCardRechargeListReq.getPageIndex();
                    }

                    // Stores the index chosen by the base class back into the request, so the next
                    // loadFromNet call asks for that page.
                    @Override
                    public void setPageIndex(String index) {
                        rhCardRechargeListReq.setPageIndex(index);
                    }

                    @Override
                    public void loadFromNet(final RHCAcceptor.Acceptor1<List<Order>> onResultResponseAcceptor) {
                        // A new NetHelp is made for each load, and the request carries the current
                        // contents of rhCardRechargeListReq under the recharge-list tag.
                        NetHelp help = new NetHelp(getContext());
                        help.request(
                                RequestTag.rhCardRechargeList,
                                rhCardRechargeListReq,
                                new RHCAcceptor.Acceptor1<JSONObject>() {
                                    @Override
                                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                        RHCardRechargeListRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<OrderListRes>() {
                                            @Override
                                            public void accept(OrderListRes orderListRes, boolean isRunOnUiThread) {
                                                // Passes the parsed order list on with false as the
                                                // UI-thread flag.
                                                onResultResponseAcceptor.accept(orderListRes.getOrder(), false);
                                            }
                                        });
                                    }
                                },
                                new RHCAcceptor.Acceptor1<Exception>() {
                                    @Override
                                    public void accept(Exception exception, boolean isRunOnUiThread) {
                                        // On failure only a short toast with the exception's
                                        // localized message appears. onResultResponseAcceptor is
                                        // not called, so the base class receives no result for
                                        // that page.
                                        ToastUtils.showShort(getContext(), exception.getLocalizedMessage());
                                    }
                                }
                        );
                    }
                }
        );
    }
}

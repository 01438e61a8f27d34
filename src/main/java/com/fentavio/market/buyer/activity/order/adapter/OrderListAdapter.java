/*
 * Binds each Order to an OrderListItemView row and wires the row's three touch targets: pay,
 * detail and cancel. Pay goes through OrderAction.orderPay, and cancel sends an orderCancel
 * request through NetHelp. On success, each changes the status field of the bound Order in place
 * and redraws the list. OrderListItemView.setOrder reads that status to choose which buttons to
 * show, so the mutated Order objects are the state shared between adapter and row.
 */
package com.fentavio.market.buyer.activity.order.adapter;

import android.content.Context;
import android.view.View;

import com.fentavio.market.buyer.action.OrderAction;
import com.fentavio.market.buyer.activity.order.view.OrderListItemView;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.OrderCancelReq;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.bean.OrderStatus;
import com.fentavio.market.buyer.net.response.bean.OrderType;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.core.view.RHCViewHolder;

import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListAdapter extends RHCRecyclerViewAdapter<Order, OrderListItemView> {
    /**
     * Kept because OrderAction needs an RHCActivity, not just the Context held by the base
     * adapter.
     */
    private RHCActivity rhcActivity;

    public OrderListAdapter(RHCActivity rhcActivity) {
        super(rhcActivity);
        this.rhcActivity = rhcActivity;
    }

    @Override
    protected void onUpdate(final Order object, OrderListItemView view, RHCViewHolder holder, final int position) {
        // Listeners are reassigned on every bind because rows are recycled; each closure captures
        // the final Order for this position, not the view.
        view.setOrder(object);
        view.setOnGoPayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrderAction(rhcActivity).orderPay(object.getOrderId(), OrderType.getOrderType(object.getOrderType()), new RHCAcceptor.Acceptor1<String>() {
                    @Override
                    public void accept(String s, boolean isRunOnUiThread) {
                        // The status is updated locally instead of reloading the list; with _10,
                        // setOrder disables the pay button, labels it 交易成功 and hides cancel.
                        object.setOrderStatus(OrderStatus._10.toString());
                        // notifyDataSetChanged rebinds every visible row, not just this one.
                        notifyDataSetChanged();
                    }
                }, null);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrderAction(rhcActivity).openOrderDesc(object);
            }
        });
        view.setOnCancelPayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCancelReq orderCancelReq = new OrderCancelReq();
                orderCancelReq.setOrderId(object.getOrderId());
                new NetHelp(getContext()).request(RequestTag.orderCancel, orderCancelReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // Wrapped in RHCThread.UIThread so the status change and
                        // notifyDataSetChanged run on the UI thread; the isRunOnUiThread argument
                        // is not consulted.
                        new RHCThread.UIThread(getContext()) {
                            @Override
                            public void run(Context context) {
                                // Status _60 makes setOrder hide the whole button bar of this row.
                                object.setOrderStatus(OrderStatus._60.toString());
                                notifyDataSetChanged();
                            }
                        }.start();
                    }
                }, null);
            }
        });
    }

    @Override
    protected OrderListItemView createViewTemplate(Context context, int viewType) {
        // The viewType argument is ignored, so every row uses the same view class; the adapter's
        // own context is used, not the parameter.
        return new OrderListItemView(getContext());
    }
}

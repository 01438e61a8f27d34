/*
 * A refreshable recycler list of the buyer's orders, filtered by the status string held in the
 * view's tag. Each constructor sets the page size from Config on one shared OrderListReq. init
 * must then be called with the activity to install a linear layout manager, an OrderListAdapter
 * and a SubPageControl. That control exposes the request's page size and page index to the base
 * class and writes the index back into the request. loadFromNet sets the status, sends the
 * orderList request and passes the converted orders to the base class.
 */
package com.fentavio.market.buyer.activity.order.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.order.adapter.OrderListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.OrderListReq;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.core.OrderListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class OrderListView extends RecyclerViewWithRefresh {
    /**
     * One request object reused for every page load; the base class moves the page index through
     * setPageIndex and the status is rewritten on each load.
     */
    private OrderListReq orderListReq = new OrderListReq();

    public OrderListView(Context context) {
        super(context);

        // The request stores numbers as strings, so a configured size of 20 becomes "20".
        orderListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public OrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        orderListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public OrderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        orderListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    public OrderListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        orderListReq.setPageSize(Config.getPageItemListSize() + "");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public void init(RHCActivity rhcActivity) {
        // Until this runs, no adapter or paging control is installed.
        initConfig(new LinearLayoutManager(getContext()), true, new OrderListAdapter(rhcActivity), null, null, null, null, new SubPageControl<Order>() {
            @Override
            public String getPageSize() {
                return orderListReq.getPageSize();
            }

            @Override
            public String getPageIndex() {
                return orderListReq.getPageIndex();
            }

            @Override
            public void setPageIndex(String index) {
                orderListReq.setPageIndex(index);
            }

            @Override
            public void loadFromNet(final RHCAcceptor.Acceptor1<List<Order>> onResultResponseAcceptor) {
                // The tag is read on every load, so changing it changes the filter of the next
                // load; a null tag throws NullPointerException here.
                orderListReq.setStatus(getTag().toString());
                new NetHelp(getContext()).request(RequestTag.orderList, orderListReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        OrderListRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<OrderListRes>() {
                            @Override
                            public void accept(OrderListRes orderListRes, boolean isRunOnUiThread) {
                                // The parsed order list is handed to the base class's acceptor,
                                // reporting false for isRunOnUiThread.
                                onResultResponseAcceptor.accept(orderListRes.getOrder(), false);
                            }
                        });
                        // Runs after conversion, passing NetHelp the message meaning there are no
                        // orders of this type.
                        NetHelp.checkResponseListNull(getContext(), jsonObject, "目前没有此类型的订单");
                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // On failure only a toast with the exception's message is shown;
                        // onResultResponseAcceptor is not called from this path.
                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                    }
                });
            }
        });
    }
}

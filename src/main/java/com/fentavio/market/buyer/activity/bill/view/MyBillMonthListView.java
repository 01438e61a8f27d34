/*
 * Single-month bill list. init formats the given time into a year-month key held in one
 * BillMonthReq and hooks MyBillMonthListAdapter to a page control that turns paging off. Each load
 * fetches that whole month, passes its orders to the base list and the month total to the caller's
 * acceptor on the UI thread. setTime swaps the month and reloads.
 */
package com.fentavio.market.buyer.activity.bill.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.bill.adapter.MyBillMonthListAdapter;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.BillMonthReq;
import com.fentavio.market.buyer.net.response.BillMonthRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.core.OrderListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class MyBillMonthListView extends RecyclerViewWithRefresh {

    public MyBillMonthListView(Context context) {
        super(context);
    }

    public MyBillMonthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBillMonthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyBillMonthListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Holds the month sent with every load; init and setTime are the only writers.
     */
    private BillMonthReq billMonthReq = new BillMonthReq();

    /**
     * The string goes into the request unchanged, where init stores a yyyyMM value, and refresh
     * then reloads with it.
     */
    public void setTime(String time) {
        billMonthReq.setTime(time);
        refresh();
    }

    /**
     * The timestamp is in milliseconds, like the time extra MyBillListHoverHeaderView sends;
     * yyyyMM keeps four digits of year then two of month, dropping day and time.
     */
    public void init(@NonNull RHCActivity rhcActivity, long timestamp, final RHCAcceptor.Acceptor1<String> totalAmoutAcceptor) {

        billMonthReq.setTime(new SimpleDateFormat("yyyyMM").format(timestamp));
        initConfig(new LinearLayoutManager(getContext()), true
                , new MyBillMonthListAdapter(getContext()), null
                , null
                , null, null
                , new SubPageControl<Order>() {
                    // Paging is off; the page size and index return null and setPageIndex ignores
                    // its value, as billMonthReq carries only the month.
                    @Override
                    protected boolean isSubPageMode() {
                        return false;
                    }

                    @Override
                    public String getPageSize() {
                        return null;
                    }

                    @Override
                    public String getPageIndex() {
                        return null;
                    }

                    @Override
                    public void setPageIndex(String pageIndex) {
                    }

                    @Override
                    public void loadFromNet(final RHCAcceptor.Acceptor1<List<Order>> onResultResponseAcceptor) {
                        // Each load posts billMonthReq under RequestTag.billMonth, so the month
                        // most recently set is the one fetched.
                        new NetHelp(getContext()).request(RequestTag.billMonth, billMonthReq
                                , new RHCAcceptor.Acceptor1<JSONObject>() {
                                    @Override
                                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                        BillMonthRes.convertJSONObjectToData(jsonObject
                                                , new RHCAcceptor.Acceptor1<OrderListRes>() {
                                                    @Override
                                                    public void accept(final OrderListRes orderListRes, boolean b) {
                                                        // The orders go to the base list first; the total is
                                                        // then posted to the UI thread, matching the true
                                                        // flag handed to the acceptor.
                                                        onResultResponseAcceptor.accept(orderListRes.getOrder(), false);
                                                        new RHCThread.UIThread(getContext()) {
                                                            @Override
                                                            public void run(Context context) {
                                                                // getSum is passed on as a string without
                                                                // formatting.
                                                                totalAmoutAcceptor.accept(orderListRes.getSum(), true);
                                                            }
                                                        }.start();
                                                    }
                                                });
                                    }
                                }
                                , new RHCAcceptor.Acceptor1<Exception>() {
                                    @Override
                                    public void accept(Exception object, boolean isRunOnUiThread) {
                                        // Failures only toast the exception's localized message;
                                        // the total acceptor is not called.
                                        ToastUtils.showShort(getContext(), object.getLocalizedMessage());
                                    }
                                });
                    }
                });
    }
}

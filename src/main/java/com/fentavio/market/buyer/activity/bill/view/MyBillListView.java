/*
 * Paged list of the buyer's bills. init hooks MyBillListAdapter to a page control whose size and
 * index live in one BillListReq, so each load sends the current page. The reply's orders go to the
 * base list, and a callback from the empty-reply check can hide this view. Failures appear as a
 * short toast.
 */
package com.fentavio.market.buyer.activity.bill.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.bill.adapter.MyBillListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.BillListReq;
import com.fentavio.market.buyer.net.response.BillListRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.core.OrderListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class MyBillListView extends RecyclerViewWithRefresh {

    /**
     * Field initializers run after super returns and before the rest of this body, so billListReq
     * already exists here; each of the four constructors sets the same page size from Config.
     */
    public MyBillListView(Context context) {
        super(context);
        //重设分页数量
        billListReq.setPageSize("" + Config.getPageItemListSize());
    }

    public MyBillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //重设分页数量
        billListReq.setPageSize("" + Config.getPageItemListSize());
    }

    public MyBillListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //重设分页数量
        billListReq.setPageSize("" + Config.getPageItemListSize());
    }

    public MyBillListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //重设分页数量
        billListReq.setPageSize("" + Config.getPageItemListSize());
    }

    /**
     * Shared by every page load; the page control below reads and writes its index, so the request
     * carries the page being fetched.
     */
    private BillListReq billListReq = new BillListReq();

    /**
     * Must be called before the list can load; the activity goes to the adapter, which uses it to
     * open order details.
     */
    public void init(@NonNull final RHCActivity rhcActivity) {
        initConfig(new LinearLayoutManager(getContext()), true
                , new MyBillListAdapter(rhcActivity), null
                , null
                , null, null
                , new SubPageControl<Order>() {
                    @Override
                    public String getPageSize() {
                        return billListReq.getPageSize();
                    }

                    @Override
                    public String getPageIndex() {
                        return billListReq.getPageIndex();
                    }

                    @Override
                    public void setPageIndex(String pageIndex) {
                        // Whatever index is set here is sent with the next request, because
                        // loadFromNet posts this same billListReq.
                        billListReq.setPageIndex(pageIndex);
                    }

                    @Override
                    public void loadFromNet(final RHCAcceptor.Acceptor1<List<Order>> onResultResponseAcceptor) {
                        new NetHelp(getContext()).request(RequestTag.billList, billListReq
                                , new RHCAcceptor.Acceptor1<JSONObject>() {
                                    @Override
                                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                        // The parsed orders go to the base list's acceptor with
                                        // false for the thread flag.
                                        BillListRes.convertJSONObjectToData(jsonObject
                                                , new RHCAcceptor.Acceptor1<OrderListRes>() {
                                                    @Override
                                                    public void accept(OrderListRes orderListRes, boolean isRunOnUiThread) {
                                                        onResultResponseAcceptor.accept(orderListRes.getOrder(), false);
                                                    }
                                                });
                                        // Runs on each successful reply after the orders are
                                        // handed on, passing the no-purchases message; when its
                                        // callback gets true the whole list view is hidden, and
                                        // false shows it again.
                                        NetHelp.checkResponseListNull(getContext(), jsonObject, "您尚未进行消费，无法提供账单信息", new RHCAcceptor.Acceptor1<Boolean>() {
                                            @Override
                                            public void accept(Boolean object, boolean isRunOnUiThread) {
                                                MyBillListView.this.setVisibility(object ? GONE : VISIBLE);
                                            }
                                        });
                                    }
                                }
                                , new RHCAcceptor.Acceptor1<Exception>() {
                                    @Override
                                    public void accept(Exception object, boolean isRunOnUiThread) {
                                        // Request errors show only a short toast with the
                                        // exception's localized message.
                                        ToastUtils.showShort(getContext(), object.getLocalizedMessage());
                                    }
                                });
                    }
                });
    }
}

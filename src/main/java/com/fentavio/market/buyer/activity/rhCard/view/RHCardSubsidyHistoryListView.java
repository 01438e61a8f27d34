/*
 * Pages the card subsidy history into a refreshable list. The constructors give one request object
 * the configured page size and page index "0". init then hands the base list a linear layout, an
 * adapter built from the activity, and a SubPageControl whose paging methods read and write that
 * same request. Each loadFromNet sends the request as it stands, converts the JSON reply into an
 * OrderListRes and passes its orders to the list. On failure it shows the exception message as a
 * toast. Because paging lives in the shared request, the page index the base class sets is the one
 * the next request carries.
 */
package com.fentavio.market.buyer.activity.rhCard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.fentavio.market.buyer.activity.rhCard.adapter.RHCardSubsidyHistoryListAdapter;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.RHCardSubsidiesListReq;
import com.fentavio.market.buyer.net.response.RHCardWithdrawListRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.core.OrderListRes;
import com.fentavio.market.buyer.view.RecyclerViewWithRefresh;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class RHCardSubsidyHistoryListView extends RecyclerViewWithRefresh {

    /**
     * One request object is reused for every load. Only the constructors and setPageIndex change
     * its paging fields.
     */
    private RHCardSubsidiesListReq rhCardSubsidiesListReq = new RHCardSubsidiesListReq();

    /**
     * Each constructor chains to the matching super constructor first and then writes the same two
     * paging defaults. The view starts at page "0" whether it is built in code or inflated from a
     * layout.
     */
    public RHCardSubsidyHistoryListView(Context context) {
        super(context);
        // Page size is kept as text. If Config.getPageItemListSize() returns 20, then 20 + ""
        // gives "20", which getPageSize later returns.
        rhCardSubsidiesListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardSubsidiesListReq.setPageIndex("0");
    }

    public RHCardSubsidyHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rhCardSubsidiesListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardSubsidiesListReq.setPageIndex("0");
    }

    public RHCardSubsidyHistoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rhCardSubsidiesListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardSubsidiesListReq.setPageIndex("0");
    }

    public RHCardSubsidyHistoryListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        rhCardSubsidiesListReq.setPageSize(Config.getPageItemListSize() + "");
        rhCardSubsidiesListReq.setPageIndex("0");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * None of the constructors configure the list. The adapter and page control reach the base
     * class only through this call, so it must run before any load. The activity is passed only to
     * the adapter.
     */
    public void init(@NonNull final RHCActivity rhcActivity) {
        initConfig(

                new LinearLayoutManager(getContext()),

                true,

                new RHCardSubsidyHistoryListAdapter(rhcActivity),

                null,

                null,

                null,

                null,

                new SubPageControl<Order>() {

                    // The three paging methods below go straight to the request's fields, so the
                    // page control and the request never disagree.
                    @Override
                    public String getPageSize() {
                        return rhCardSubsidiesListReq.getPageSize();
                    }

                    @Override
                    public String getPageIndex() {
                        return rhCardSubsidiesListReq.getPageIndex();
                    }

                    @Override
                    public void setPageIndex(String pageIndex) {
                        rhCardSubsidiesListReq.setPageIndex(pageIndex);
                    }

                    // Builds a new NetHelp from the view's context for every load and sends the
                    // shared request under the subsidy list tag. The result comes back through one
                    // of the two acceptors below.
                    @Override
                    public void loadFromNet(
                            final RHCAcceptor.Acceptor1<List<Order>> onResultResponseAcceptor) {

                        NetHelp netHelp = new NetHelp(getContext());

                        netHelp.request(

                                RequestTag.rhCardSubsidiesList,

                                rhCardSubsidiesListReq,

                                new RHCAcceptor.Acceptor1<JSONObject>() {
                                    @Override
                                    public void accept(JSONObject jsonObject,
                                                       boolean isRunOnUiThread) {

                                        // A static converter parses the reply JSON into an
                                        // OrderListRes and gives it to the nested acceptor.
                                        RHCardWithdrawListRes.convertJSONObjectToData(
                                                jsonObject
                                                ,
                                                new RHCAcceptor.Acceptor1<OrderListRes>() {
                                                    @Override
                                                    public void accept(OrderListRes orderListRes,
                                                                       boolean isRunOnUiThread) {

                                                        // Only the order list goes on to the list. The flag
                                                        // is passed as false whatever value the outer
                                                        // callbacks received.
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

                                        // A failure is reported only as a short toast with the
                                        // exception's localized message. The list acceptor is not
                                        // called on this path.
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

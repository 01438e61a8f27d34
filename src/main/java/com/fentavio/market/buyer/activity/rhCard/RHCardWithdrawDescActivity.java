/*
 * Shows the details of one withdrawal order that arrives in the launching Intent as the
 * serializable "order" extra, which RHCardHistoryListItem puts there when a withdrawal row is
 * tapped. afterInitContentLayout binds the text views, routes pull-to-refresh to refresh() and
 * then calls refresh() once. refresh copies the order's card number, amount, status, date and
 * order id into the views, sets the trade type to 提现, then stops the spinner and calls
 * cancelLoading. Without an "order" extra the fields keep their layout text, but the spinner and
 * loading state are still cleared.
 */
package com.fentavio.market.buyer.activity.rhCard;

import android.content.Context;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.request.BillDetailReq;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;

/**
 * 如需设置toolbar，请使用initLoadingView
 */
public class RHCardWithdrawDescActivity extends RHCActivity {

    private RHCRecyclerRefreshLayout refreshLayout;
    private TextView tv_bankCardNo, tv_orderAmount, tv_orderStatus, tv_createdTime, tv_tradeContent, tv_outTradeNo;

    private BillDetailReq billDetailReq = new BillDetailReq();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_withdraw_desc;
    }

    @Override
    public void afterInitContentLayout() {
        refreshLayout = (RHCRecyclerRefreshLayout) findViewById(R.id.refresh_layout);
        tv_bankCardNo = (TextView) findViewById(R.id.tv_bankCardNo);
        tv_orderAmount = (TextView) findViewById(R.id.tv_orderAmount);
        tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);
        tv_tradeContent = (TextView) findViewById(R.id.tv_tradeContent);
        tv_createdTime = (TextView) findViewById(R.id.tv_createdTime);
        tv_outTradeNo = (TextView) findViewById(R.id.tv_outTradeNo);
        refreshLayout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
        if (getIntent().hasExtra("orderId"))
            billDetailReq.setOrderId(getIntent().getStringExtra("orderId"));
        //页面初始化时需要刷新
        refresh();
    }

    /**
     * 刷新方法
     */
    private void refresh() {
        new RHCThread.UIThread(getContext()) {
            @Override
            public void run(Context context) {
                // The extra is read again on every refresh, so pulling to refresh redraws the same
                // order and sends no request.
                if (getIntent().hasExtra("order")) {
                    Order order = (Order) getIntent().getSerializableExtra("order");
                    tv_bankCardNo.setText(StringUtils.convertCompact(order.getCardNo()));
                    tv_orderAmount.setText(StringUtils.convertCompact(order.getAmount()));
                    tv_orderStatus.setText(order.getStatusName());
                    tv_tradeContent.setText("提现");
                    tv_createdTime.setText(order.getDate());
                    tv_outTradeNo.setText(StringUtils.convertCompact(order.getOrderId()));
                }
                // Runs whether or not an order was present, so the spinner never stays on.
                refreshLayout.setRefreshing(false);
                cancelLoading();
            }
        }.start();
    }
}

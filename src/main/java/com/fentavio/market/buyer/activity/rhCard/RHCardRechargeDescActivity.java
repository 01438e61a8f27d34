/*
 * Shows one recharge record taken from the Serializable "order" extra of the launching Intent. It
 * fills the card number, amount, status, a fixed trade-content label, the date and the order id.
 * refresh() runs once at setup and again on each pull-to-refresh, posting its work through
 * RHCThread.UIThread. Each run ends by stopping the refresh indicator and calling cancelLoading().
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

public class RHCardRechargeDescActivity extends RHCActivity {
    private RHCRecyclerRefreshLayout refreshLayout;
    private BillDetailReq billDetailReq = new BillDetailReq();
    private TextView tv_bankCardNo;
    private TextView tv_orderAmount;
    private TextView tv_orderStatus;
    private TextView tv_tradeContent;
    private TextView tv_createdTime;
    private TextView tv_outTradeNo;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_recharge_desc;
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
        if (getIntent().hasExtra("orderId")) {
            billDetailReq.setOrderId(getIntent().getStringExtra("orderId"));

        }
        // The first call fills the fields at once. Later pull-to-refresh calls re-read the same
        // Intent, so they show the same values again.
        refresh();
    }

    private void refresh() {
        new RHCThread.UIThread(getContext()) {

            @Override
            public void run(Context context) {

                // Without an "order" extra the TextViews keep their layout text. The extra must
                // deserialize to an Order, or the cast throws ClassCastException.
                if (getIntent().hasExtra("order")) {
                    Order order = (Order) getIntent().getSerializableExtra("order");
                    tv_bankCardNo.setText(StringUtils.convertCompact(order.getCardNo()));
                    tv_orderAmount.setText(StringUtils.convertCompact(order.getAmount()));
                    tv_orderStatus.setText(order.getStatusName());
                    // The trade-content label is a fixed string, not a field of the order.
                    tv_tradeContent.setText("星禾卡充值");
                    tv_createdTime.setText(order.getDate());
                    tv_outTradeNo.setText(StringUtils.convertCompact(order.getOrderId()));

                }
                // These calls sit outside the if, so a pull with no order extra still stops the
                // indicator and clears the loading view.
                refreshLayout.setRefreshing(false);
                cancelLoading();


            }
        }.start();
    }
}

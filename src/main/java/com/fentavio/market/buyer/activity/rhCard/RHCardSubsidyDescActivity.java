/*
 * Shows one subsidy record taken from the Serializable "order" extra of the launching Intent. It
 * fills the subsidy type, amount, status, a fixed content label, the time and the order number.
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

public class RHCardSubsidyDescActivity extends RHCActivity {
    private RHCRecyclerRefreshLayout refreshLayout;
    private BillDetailReq billDetailReq = new BillDetailReq();
    private TextView tv_subsidyType;
    private TextView tv_orderAmount;
    private TextView tv_orderStatus;
    private TextView tv_tradeContent;
    private TextView tv_successTime;
    private TextView tv_orderNo;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rhcard_subsidy_desc;
    }

    @Override
    public void afterInitContentLayout() {
        refreshLayout = (RHCRecyclerRefreshLayout) findViewById(R.id.refresh_layout);
        tv_subsidyType = (TextView) findViewById(R.id.tv_subsidyType);
        tv_orderAmount = (TextView) findViewById(R.id.tv_orderAmount);
        tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);
        tv_tradeContent = (TextView) findViewById(R.id.tv_tradeContent);
        tv_successTime = (TextView) findViewById(R.id.tv_successTime);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);

        refreshLayout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
        if (getIntent().hasExtra("orderId")) {
            billDetailReq.setOrderId(getIntent().getStringExtra("orderId"));
        }
        // Later pull-to-refresh calls re-read the same Intent extra, so they redisplay the same
        // record rather than fetching a new one.
        refresh();
    }

    private void refresh() {
        new RHCThread.UIThread(getContext()) {

            @Override
            public void run(Context context) {

                // Without an "order" extra the fields keep their layout text. The extra must
                // deserialize to an Order, or the cast throws ClassCastException.
                if (getIntent().hasExtra("order")) {
                    Order order = (Order) getIntent().getSerializableExtra("order");
                    // A type of "1" gives the trade prefix ("交易"). Any other value gives the
                    // registration prefix ("注册"); this includes null, because "1".equals(null) is
                    // false. Both are followed by "补贴".
                    tv_subsidyType.setText(("1".equals(order.getType()) ? "交易" : "注册") + "补贴");
                    tv_orderAmount.setText(StringUtils.convertCompact(order.getAmount()));
                    tv_orderStatus.setText(order.getStatusName());
                    tv_tradeContent.setText("补贴");
                    tv_successTime.setText(order.getDate());
                    tv_orderNo.setText(StringUtils.convertCompact(order.getOrderId()));

                }
                // These calls sit outside the if, so the indicator and the loading view are
                // cleared even when no order was supplied.
                refreshLayout.setRefreshing(false);
                cancelLoading();


            }
        }.start();
    }
}

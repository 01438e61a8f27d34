/*
 * Screen showing one bill's details. afterInitContentLayout binds the views and takes the order id
 * from the intent. It wires both pull-to-refresh and the loading view's retry to refresh, which it
 * also calls once straight away. refresh requests the bill detail, converts the JSON into an Order
 * and fills every field on the UI thread, including a button that opens that order's detail
 * screen. Both the success and the error path end the refresh spinner.
 */
package com.fentavio.market.buyer.activity.bill;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.OrderAction;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.BillDetailReq;
import com.fentavio.market.buyer.net.response.BillDetailRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.CircleImageView;

import org.json.JSONObject;

public class MyBillDescActivity extends RHCActivity {
    private RHCRecyclerRefreshLayout refreshLayout;

    private CircleImageView img_shopImage;
    private TextView tv_payType;
    private TextView tv_shopName;
    private TextView tv_orderAmount;
    private TextView tv_orderStatus;
    private TextView tv_tradeContent;
    private TextView tv_createdTime;
    private TextView tv_sellerAccount;
    private TextView tv_outTradeNo;
    private TextView tv_tradeNo;

    /**
     * Every refresh shares this request, so the order id set once in afterInitContentLayout is
     * resent on each pull-to-refresh and retry.
     */
    private BillDetailReq billDetailReq = new BillDetailReq();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_bill_desc;
    }

    @Override
    public void afterInitContentLayout() {
        refreshLayout = (RHCRecyclerRefreshLayout) findViewById(R.id.refresh_layout);
        img_shopImage = (CircleImageView) findViewById(R.id.img_shopImage);
        tv_payType = (TextView) findViewById(R.id.tv_payType);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_orderAmount = (TextView) findViewById(R.id.tv_orderAmount);
        tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);
        tv_tradeContent = (TextView) findViewById(R.id.tv_tradeContent);
        tv_createdTime = (TextView) findViewById(R.id.tv_createdTime);
        tv_sellerAccount = (TextView) findViewById(R.id.tv_sellerAccount);
        tv_outTradeNo = (TextView) findViewById(R.id.tv_outTradeNo);
        tv_tradeNo = (TextView) findViewById(R.id.tv_tradeNo);

        refreshLayout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });

        // Without an orderId extra, the request goes out with whatever order id BillDetailReq
        // holds by default.
        if (getIntent().hasExtra("orderId")) {
            billDetailReq.setOrderId(getIntent().getStringExtra("orderId"));
        }
        refresh();
        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });
    }

    private void refresh() {
        new NetHelp(getContext()).request(RequestTag.billDetail, billDetailReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                BillDetailRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<Order>() {
                    @Override
                    public void accept(final Order order, boolean isRunOnUiThread) {
                        // 更新Order的渲染
                        new RHCThread.UIThread(getContext()) {
                            @Override
                            public void run(Context context) {
                                // The conversion callback's thread is not relied on, so all view
                                // updates here go through RHCThread.UIThread.
                                Glide.with(getActivity()).load(order.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_shopImage);
                                tv_shopName.setText(order.getMerchantName());
                                tv_orderAmount.setText(order.getAmount());
                                tv_orderStatus.setText(order.getStatus());
                                // Pay type and pay number pass through StringUtils.convertCompact
                                // before display, while the other fields are shown as returned.
                                tv_payType.setText(StringUtils.convertCompact(order.getPayType()));
                                tv_tradeContent.setText(order.getpName());
                                tv_createdTime.setText(order.getTime());
                                // The seller account field shows Config.getPhone(), not a value
                                // from the order.
                                tv_sellerAccount.setText(Config.getPhone());
                                tv_tradeNo.setText(order.getOrderId());
                                tv_outTradeNo.setText(StringUtils.convertCompact(order.getPayNo()));

                                // setOnClickListener replaces any earlier listener, so after each
                                // refresh the button opens the most recently loaded order.
                                findViewById(R.id.bt_goOrderDesc).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new OrderAction(getActivity()).openOrderDesc(order);
                                    }
                                });

                                // The spinner stops only after the fields are filled, so the
                                // refresh indicator stays up until the new data is on screen.
                                refreshLayout.setRefreshing(false);
                            }
                        }.start();
                    }
                });
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception e, boolean isRunOnUiThread) {
                // On failure the previous field values stay on screen; only a toast with the
                // exception's message appears, and the spinner is stopped.
                ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                refreshLayout.setRefreshing(false);
            }
        });
    }
}

/*
 * Pays an order with the card. It reads the card number and order id from the launching Intent,
 * shows the card's amount and sub-amount, and sends the typed password in an orderConfirm request.
 * Both requests use the same card number, which is copied from buyerBalanceReq into
 * orderConfirmReq during setup. The balance is fetched in refresh(), which runs from onResume and
 * from the loading view's retry acceptor. A successful payment opens MyBillDescActivity and a
 * failed one opens OrderPayResultActivity; both paths dismiss the progress dialog and finish this
 * screen.
 */
package com.fentavio.market.buyer.activity.rhCard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.RHCardAction;
import com.fentavio.market.buyer.activity.bill.MyBillDescActivity;
import com.fentavio.market.buyer.activity.order.OrderPayResultActivity;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.request.BuyerBalanceReq;
import com.fentavio.market.buyer.net.request.OrderConfirmReq;
import com.fentavio.market.buyer.net.response.BuyerBalanceRes;
import com.fentavio.market.buyer.net.response.OrderConfirmRes;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class RHCardPayActivity extends RHCActivity {
    private TextView tv_rhCardNo;
    private TextView tv_yu_e;
    private TextView tv_butie;
    private TextView tv_rhCardPassword;
    /**
     * Built once per screen. The card number and order id are set during setup, and the password
     * is overwritten on each submit, so a second attempt sends the latest password.
     */
    private OrderConfirmReq orderConfirmReq = new OrderConfirmReq();
    /**
     * Carries only the card number; refresh() sends this same object every time.
     */
    private BuyerBalanceReq buyerBalanceReq = new BuyerBalanceReq();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_rh_card_pay;
    }

    @Override
    public void afterInitContentLayout() {


        tv_rhCardNo = (TextView) findViewById(R.id.tv_rhCardNo);
        tv_yu_e = (TextView) findViewById(R.id.tv_yu_e);
        tv_butie = (TextView) findViewById(R.id.tv_butie);
        tv_rhCardPassword = (TextView) findViewById(R.id.tv_rhCardPassword);

        // The card number comes from the "rhCardNo" extra. refresh() sends buyerBalanceReq, so the
        // number must be set here before refresh() first runs.
        buyerBalanceReq.setCardNo(getIntent().getStringExtra("rhCardNo"));

        // The shown number goes through StringUtils.convertCompact and then hideMidOfNumber with 3
        // and 3. The request objects keep the value exactly as read from the extra.
        tv_rhCardNo.setText(StringUtils.hideMidOfNumber(StringUtils.convertCompact(buyerBalanceReq.getCardNo()), 3, 3));

        // Copying the number keeps the balance request and the payment request on the same card.
        orderConfirmReq.setCardNo(buyerBalanceReq.getCardNo());
        orderConfirmReq.setOrderId(getIntent().getStringExtra("orderId"));
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password stops here with a short toast, before the keyboard is hidden,
                // the dialog is shown or any request is sent.
                if (StringUtils.isEmpty(tv_rhCardPassword.getText().toString())) {
                    ToastUtils.showShort(getContext(), "密码不能为空！");
                    return;
                }
                new RHCardAction(getActivity()).hideKeyBoard();
                // The dialog is shown with cancelable set to false, so it cannot be dismissed
                // while the payment request is in flight. Either answer dismisses it.
                final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "支付提示", "正在请求支付,请稍后...", false, false);
                // The password is read again at send time, after the emptiness check, and stored
                // in the shared orderConfirmReq.
                orderConfirmReq.setCardPwd(tv_rhCardPassword.getText().toString());
                new NetHelp(getContext()).request(RequestTag.orderConfirm, orderConfirmReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                        // The ResponseNP from the conversion is not read. Once the conversion
                        // calls back, the code marks the payment as successful and moves to the
                        // bill screen.
                        OrderConfirmRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ResponseNP>() {
                            @Override
                            public void accept(ResponseNP responseNP, boolean isRunOnUiThread) {
                                new RHCThread.UIThread(getContext()) {

                                    @Override
                                    public void run(Context context) {
                                        // The bill screen receives the "orderType" extra passed on
                                        // from this screen's own Intent, isPaySuccess true, and
                                        // the order id held in orderConfirmReq.
                                        Intent intent = new Intent();
                                        intent.putExtra("orderType", getIntent().getStringExtra("orderType"));

                                        intent.putExtra("isPaySuccess", true);
                                        intent.putExtra("orderId", orderConfirmReq.getOrderId());
                                        startActivity(MyBillDescActivity.class, intent);

                                        // dismiss() comes before finish() so the dialog is closed
                                        // while its activity is still alive.
                                        progressDialog.dismiss();
                                        finish();

                                    }
                                }.start();


                            }
                        });

                    }
                }, new RHCAcceptor.Acceptor1<Exception>() {
                    @Override
                    public void accept(Exception e, boolean isRunOnUiThread) {
                        // On a request error, the result screen gets isPaySuccess false and the
                        // exception's localized message, which can be null.
                        Intent intent = new Intent();
                        intent.putExtra("isPaySuccess", false);
                        intent.putExtra("errorMessage", e.getLocalizedMessage());
                        startActivity(OrderPayResultActivity.class, intent);

                        progressDialog.dismiss();
                        finish();

                    }
                });


            }
        });

        // The retry acceptor reruns only the balance fetch, never the payment.
        initLoadingView(findViewById(R.id.toolbar), null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refresh();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup does not call refresh() itself, so this resume call is also what loads the amounts
        // the first time.
        refresh();
    }


    private void refresh() {
        // Sends buyerBalanceReq under RequestTag.balance. The parsed BuyerBalanceRes fills the
        // amount and sub-amount TextViews through RHCThread.UIThread. A failure only shows a toast
        // and leaves the previous text in place.
        new NetHelp(getContext()).request(RequestTag.balance, buyerBalanceReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                BuyerBalanceRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<BuyerBalanceRes>() {
                    @Override
                    public void accept(final BuyerBalanceRes buyerBalanceRes, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getContext()) {

                            @Override
                            public void run(Context context) {
                                tv_yu_e.setText(StringUtils.convertCompact(buyerBalanceRes.getAmount()));
                                tv_butie.setText(StringUtils.convertCompact(buyerBalanceRes.getSubAmount()));

                            }
                        }.start();
                    }
                });
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception e, boolean isRunOnUiThread) {
                // Nothing retries here; the next refresh() comes from the loading view's acceptor
                // or the next onResume.
                ToastUtils.showShort(getContext(), e.getLocalizedMessage());

            }
        });

    }
}

/*
 * Binds each BankCard to a BankCardListItem and decides what tapping a row does from the host
 * activity's intent. With an orderId extra, the tap pays the order with that card: a PayReq goes
 * out under RequestTag.pay and the reply is turned into a PayRes. Its bankUrl either opens
 * WebActivity for the payment or, when empty, ends with an unsupported-bank toast. Without
 * orderId, the tap shows a BankCardOptionAlert whose two buttons open BankCardModifyActivity for
 * the card or delete the row.
 */
package com.fentavio.market.buyer.activity.bankCard.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavio.market.buyer._R;
import com.fentavio.market.buyer.activity.WebActivity;
import com.fentavio.market.buyer.activity.bankCard.BankCardModifyActivity;
import com.fentavio.market.buyer.activity.bankCard.view.BankCardListItem;
import com.fentavio.market.buyer.activity.bankCard.view.BankCardOptionAlert;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.PayReq;
import com.fentavio.market.buyer.net.response.PayRes;
import com.fentavio.market.buyer.net.response.bean.BankCard;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.core.view.RHCViewHolder;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

public class BankCardListAdapter extends RHCRecyclerViewAdapter<BankCard,BankCardListItem>{
    /**
     * Same object as the adapter's context, kept with its RHCActivity type for intent reads,
     * listener registration and startActivityForResult.
     */
    private RHCActivity rhcActivity;

    public BankCardListAdapter(RHCActivity context) {
        super(context);
        rhcActivity = context;
    }

    @Override
    protected BankCardListItem createViewTemplate(Context context, int viewType) {
        // viewType is not used; every row is the same BankCardListItem built on the adapter's
        // context.
        return new BankCardListItem(getContext());
    }

    @Override
    protected void onUpdate(final BankCard object, BankCardListItem view, RHCViewHolder holder, final int position) {
        // A fresh listener is set on every bind, so a recycled item view always acts on the card
        // it currently shows, captured as object.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rhcActivity.getIntent().hasExtra("orderId")) {
                    PayReq payReq = new PayReq();
                    // The card's bank code doubles as the payment type in the request.
                    payReq.setPayType(object.getBankCode());
                    payReq.setBankNo(object.getBankNo());
                    payReq.setOrderId(rhcActivity.getIntent().getStringExtra("orderId"));

                    // The dialog is not cancelable by the user, so each outcome must close it
                    // itself: the unsupported-bank branch, the error acceptor, and the finish
                    // listener below for the web payment path.
                    final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "支付进度", "正在发送支付请求,请稍后...", false, false);
                    new NetHelp(getContext())
                            .request(RequestTag.pay, payReq, new RHCAcceptor.Acceptor1<JSONObject>() {
                                @Override
                                public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                    PayRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<PayRes>() {
                                        @Override
                                        public void accept(final PayRes payRes, boolean isRunOnUiThread) {
                                            // The toast, the dialog and the activity start are all
                                            // done inside an RHCThread.UIThread that is started at
                                            // once; the callback's isRunOnUiThread flag is not
                                            // checked.
                                            new RHCThread.UIThread(getContext()) {
                                                @Override
                                                public void run(Context context) {
                                                    if (StringUtils.isEmpty(payRes.getBankUrl())) {
                                                        ToastUtils.showShort(BankCardListAdapter.this.getContext(), "暂不支持" + object.getBankName() + "的银行卡支付");
                                                        progressDialog.cancel();
                                                    } else {
                                                        Intent intent = new Intent(BankCardListAdapter.this.getContext(), WebActivity.class);
                                                        intent.putExtra("webUri", payRes.getBankUrl());
                                                        // WebActivity receives the bank URL and the PayRes
                                                        // parameter list under WEB_PAY_POST_PARAMS. It also
                                                        // gets orderId and orderType copied from this list's
                                                        // intent, and the card number from the tapped row.
                                                        intent.putExtra("WEB_PAY_POST_PARAMS", payRes.getParamList());
                                                        intent.putExtra("orderId", rhcActivity.getIntent().getStringExtra("orderId"));
                                                        intent.putExtra("bankCardNo", object.getBankNo());
                                                        intent.putExtra("orderType", rhcActivity.getIntent().getStringExtra("orderType"));
                                                        // The listener is registered before
                                                        // startActivityForResult so it is in place when the
                                                        // result returns. It removes itself on its first
                                                        // call whatever the request code, so it handles one
                                                        // result only.
                                                        rhcActivity.registListener(BankCardListAdapter.class.getName(), new RHCActivity.OnActivityResultListener() {
                                                            @Override
                                                            public void onActivityResult(RHCActivity activity, int requestCode, int resultCode, Intent data) {
                                                                activity.unRegistListener(BankCardListAdapter.class.getName(), RHCActivity.OnActivityResultListener.class);
                                                                // The payment result code is passed on to whoever
                                                                // opened this list, which then closes.
                                                                if (requestCode == _R.requestCode.orderPay) {
                                                                    activity.setResult(resultCode);
                                                                    activity.finish();
                                                                }
                                                            }
                                                        });
                                                        rhcActivity.startActivityForResult(intent, _R.requestCode.orderPay);

                                                        // The dialog stays up while the user pays in
                                                        // WebActivity and is cancelled only when this list
                                                        // activity finishes, which the result listener above
                                                        // triggers for an orderPay result.
                                                        rhcActivity.registListener("finish_close_progressDialog", new RHCActivity.OnFinishListener() {
                                                            @Override
                                                            public void finish(RHCActivity activity) {
                                                                progressDialog.cancel();
                                                            }
                                                        });
                                                    }
                                                }
                                            }.start();
                                        }
                                    });
                                }
                            }, new RHCAcceptor.Acceptor1<Exception>() {
                                @Override
                                public void accept(Exception e, boolean isRunOnUiThread) {
                                    progressDialog.cancel();
                                    ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                                }
                            });
                } else {
                    // The first listener opens BankCardModifyActivity with the card's number as
                    // bankCardNo; the second deletes the row.
                    BankCardOptionAlert alert = new BankCardOptionAlert(getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("bankCardNo", object.getBankNo());
                            rhcActivity.startActivity(BankCardModifyActivity.class, intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is removed from the adapter's list and view at the place
                            // its card holds now, which an earlier delete may have moved.
                            int index = getList().indexOf(object);
                            // Removing the card from the list and then calling notifyItemRemoved
                            // with the same index keeps the adapter's data and the RecyclerView in
                            // step.
                            getList().remove(index);
                            notifyItemRemoved(index);
                            ToastUtils.showShort(getContext(), "删除成功！");
                        }
                    });

                    alert.showAtActivity(rhcActivity);
                }
            }
        });

        view.setBankCard(object);
    }
}

/*
 * Connects the buyer's card screens to buyer info and card requests. The entry buttons check
 * certification before opening the balance or subsidy screens. The balance and subsidy screens
 * load buyer info through AccountAction and fill their views on the UI thread. The recharge and
 * withdraw forms check their input and then ask for a bank or a pay password in a dialog before
 * sending the request through NetHelp. The screens depend on each other through an intent extra:
 * the balance screen's withdraw button passes the card amount as "money", and the withdraw form
 * parses it as its upper limit.
 */
package com.fentavio.market.buyer.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.market.buyer.activity.WebActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardBalanceActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardRechargeActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardSubsidyActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardWithdrawActivity;
import com.fentavio.market.buyer.activity.rhCard.view.RHCardPayPasswordAlert;
import com.fentavio.market.buyer.activity.setting.SetAccountCertificationStep1Activity;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.ResponseNP;
import com.fentavio.market.buyer.net.request.RHCardRechargeReq;
import com.fentavio.market.buyer.net.request.RHCardWithdrawReq;
import com.fentavio.market.buyer.net.request.bean.PayType;
import com.fentavio.market.buyer.net.response.BuyerInfoRes;
import com.fentavio.market.buyer.net.response.RHCardRechargeRes;
import com.fentavio.market.buyer.net.response.RHCardWithdrawRes;
import com.fentavio.market.buyer.view.BankSelectorAlert;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.util.ViewUtils;
import com.fentavio.market.widget.Confirm;
import com.fentavio.market.widget.ListViewSelector;

import org.json.JSONObject;

/**
 * Has no fields of its own. Every method works through the activity held by RHCAction and either
 * installs listeners on the given views or starts a load that fills them later.
 */
public class RHCardAction extends RHCAction {
    public RHCardAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    /**
     * Reads certification from buyerInfoRes when the button is tapped, not when the listener is
     * set, so the object passed in decides each tap. A certified buyer goes straight to the
     * balance screen. Otherwise a confirm dialog offers certification, and its cancel listener
     * does nothing further.
     */
    public void initPreBalance(View bt_rhCardBalance, BuyerInfoRes buyerInfoRes) {
        bt_rhCardBalance.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buyerInfoRes.isBuyerCertification()) {
                            getRhcActivity().startActivity(RHCardBalanceActivity.class);
                        } else {
                            Confirm.init(getRhcActivity())
                                    .setOnClickBtYesListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Disabling the tapped button before starting the
                                            // certification screen stops a second tap from
                                            // launching it again.
                                            v.setEnabled(false);
                                            getRhcActivity().startActivity(SetAccountCertificationStep1Activity.class);
                                        }
                                    })
                                    .setOnClickBtNoListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setTitle("系统提示")
                                    .setBt_no("取消")
                                    .setBt_yes("实名认证")
                                    .setSubHtmlTitle("<p>您的账户需要经过实名认证才能使用此功能！</p>")
                                    .showAtActivity(getRhcActivity());
                        }
                    }
                }
        );
    }

    /**
     * Works the same way as initPreBalance but leads to the subsidy screen. The dialog texts and
     * buttons are identical, so a change to the prompt has to be made in both methods.
     */
    public void initPreSubsidy(View bt_rhCardSubsidy, BuyerInfoRes buyerInfoRes) {
        bt_rhCardSubsidy.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buyerInfoRes.isBuyerCertification()) {
                            getRhcActivity().startActivity(RHCardSubsidyActivity.class);
                        } else {
                            Confirm.init(getRhcActivity())
                                    .setOnClickBtYesListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Disabled for the same reason as in initPreBalance:
                                            // one tap gives one launch.
                                            v.setEnabled(false);
                                            getRhcActivity().startActivity(SetAccountCertificationStep1Activity.class);
                                        }
                                    })
                                    .setOnClickBtNoListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setTitle("系统提示")
                                    .setBt_no("取消")
                                    .setBt_yes("实名认证")
                                    .setSubHtmlTitle("<p>您的账户需要经过实名认证才能使用此功能！</p>")
                                    .showAtActivity(getRhcActivity());
                        }
                    }
                }
        );
    }

    /**
     * Sets up the screen only after AccountAction returns buyer info, so the texts and both button
     * listeners stay as they were until the response arrives. The work is posted to the UI thread
     * because the thread of the loader's callback is not assumed. Certification decides both what
     * is shown and where the two buttons lead.
     */
    public void initBalance(final TextView phoneText,
                            final TextView moneyText,
                            final View submit,
                            final View bt_rhCardWithdraw) {
        new AccountAction(getRhcActivity()).initLoadBuyerInfo(
                new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
                    @Override
                    public void accept(final BuyerInfoRes buyerInfoRes, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getRhcActivity()) {
                            @Override
                            public void run(Context context) {
                                if (buyerInfoRes.isBuyerCertification()) {
                                    // Certified buyers see the card phone with its middle hidden,
                                    // and the card amount in compact form after the yuan sign.
                                    phoneText.setText(StringUtils.hideMidOfPhoneNumber(buyerInfoRes.getCardPhone()));
                                    moneyText.setText("¥" + StringUtils.convertCompact(buyerInfoRes.getCardAmt()));
                                    submit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getRhcActivity().startActivity(RHCardRechargeActivity.class);
                                        }
                                    });
                                    bt_rhCardWithdraw.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent();
                                            // The card amount travels as the "money" extra.
                                            // initRHCardWithdraw reads it back with getStringExtra
                                            // and parses it as the largest amount that may be
                                            // withdrawn.
                                            i.putExtra("money",buyerInfoRes.getCardAmt());
                                            getRhcActivity().startActivity(RHCardWithdrawActivity.class,i);
                                        }
                                    });
                                } else {
                                    // An uncertified buyer sees a placeholder phone and a zero
                                    // balance. Both buttons share one listener that shows the
                                    // certification prompt and then opens the first
                                    // certification step.
                                    phoneText.setText("未实名");
                                    moneyText.setText("¥0.00");
                                    View.OnClickListener onClickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtils.showShort(getRhcActivity(), "请先进行实名认证！");
                                            getRhcActivity().startActivity(SetAccountCertificationStep1Activity.class);
                                        }
                                    };
                                    submit.setOnClickListener(onClickListener);
                                    bt_rhCardWithdraw.setOnClickListener(onClickListener);
                                }
                            }
                        }.start();
                    }
                }
        );
    }

    /**
     * Loads buyer info the same way as initBalance and fills the subsidy screen. Certified buyers
     * see the masked phone, the subsidy amount in compact form, and the audit and used amounts.
     * For an uncertified buyer only the phone and amount texts change, and the audit and used
     * texts keep what they showed before.
     */
    public void initSubsidy(final TextView phoneText,
                            final TextView moneyText,
                            final TextView auditAmt,
                            final TextView usedAmt) {
        new AccountAction(getRhcActivity()).initLoadBuyerInfo(
                new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
                    @Override
                    public void accept(final BuyerInfoRes buyerInfoRes, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getRhcActivity()) {
                            @Override
                            public void run(Context context) {
                                if (buyerInfoRes.isBuyerCertification()) {
                                    phoneText.setText(StringUtils.hideMidOfPhoneNumber(buyerInfoRes.getCardPhone()));
                                    moneyText.setText("¥" + StringUtils.convertCompact(buyerInfoRes.getSubAmt()));
                                    // Audit and used amounts go through toMoney, not the compact
                                    // form used for the main subsidy amount.
                                    auditAmt.setText("¥" + StringUtils.toMoney(buyerInfoRes.getAuditAmt()));
                                    usedAmt.setText("¥" + StringUtils.toMoney(buyerInfoRes.getUsedAmt()));
                                } else {
                                    phoneText.setText("未实名");
                                    // Uncertified buyers get the same placeholder phone and zero
                                    // amount as on the balance screen.
                                    moneyText.setText("¥0.00");
                                    View.OnClickListener onClickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ToastUtils.showShort(getRhcActivity(), "请先进行实名认证！");
                                            getRhcActivity().startActivity(RHCardRechargeActivity.class);
                                        }
                                    };
                                }
                            }
                        }.start();
                    }
                }
        );
    }

    /**
     * Sets up the recharge form. The amount field gets the money input setup from ViewUtils, and
     * submit is enabled with a listener that checks the amount, then the card number, then asks
     * for a bank. A failed request calls this method again with the same views, so it also resets
     * the form after an error.
     */
    public void initRHCardRecharge(final EditText et_recharge_money,
                                   final EditText et_bankNo,
                                   final View submit) {
        ViewUtils.initEditTextInputMoney(et_recharge_money);
        submit.setEnabled(true);
        submit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The numeric checks below run only when the amount is non-empty and does
                        // not begin with a dot. An input such as ".5" falls through to the
                        // incomplete-amount toast at the end.
                        if (!StringUtils.isEmpty(et_recharge_money.getText().toString()) && et_recharge_money.getText().toString().indexOf(".") != 0) {
                            // Checks run in order: zero or negative amounts are refused first,
                            // then amounts with more than two decimals, where the dot may sit no
                            // earlier than three places from the end. For "12.345" the dot is at 2
                            // and length minus 3 is 3, so 2 < 3 refuses it. For "12.34", 2 < 2 is
                            // false and it passes. Without a dot, indexOf gives -1 and the decimal
                            // check is skipped.
                            if (Float.valueOf(et_recharge_money.getText().toString()) <= 0) {
                                ToastUtils.showShort(getRhcActivity(), "金额必须大于0！");
                            } else if (et_recharge_money.getText().toString().indexOf(".") > 0 && et_recharge_money.getText().toString().indexOf(".") < et_recharge_money.getText().toString().length() - 3) {
                                ToastUtils.showShort(getRhcActivity(), "金额最低为两位小数！");
                            } else {
                                // The card number is checked only for being empty, and only after
                                // the amount, so an amount error is reported first.
                                if (StringUtils.isEmpty(et_bankNo.getText().toString())) {
                                    ToastUtils.showShort(getRhcActivity(), "请输入完整的银行卡号！");
                                    return;
                                }
                                // Submit is disabled and its listener removed before the bank
                                // selector opens, so further taps cannot open a second selector or
                                // send a second request. Only the failure handler restores them,
                                // by calling initRHCardRecharge again.
                                v.setEnabled(false);
                                v.setOnClickListener(null);
                                BankSelectorAlert alert = new BankSelectorAlert(getRhcActivity());
                                alert.setAcceptor(new RHCAcceptor.Acceptor1<ListViewSelector.Item>() {
                                    @Override
                                    public void accept(final ListViewSelector.Item item, boolean isRunOnUiThread) {
                                        // A selection counts only when both its id and name are
                                        // non-empty; otherwise nothing is sent.
                                        if (!"".equals(item.getId()) && !item.getName().equals("")) {
                                            // The last two arguments make the dialog determinate
                                            // and not cancelable, so the user cannot close it. The
                                            // success and failure handlers dismiss it.
                                            final ProgressDialog progressDialog =
                                                    ProgressDialog.show(getRhcActivity(), "充值进度", "正在提交提现申请，请稍后……", false, false);
                                            RHCardRechargeReq req = new RHCardRechargeReq();
                                            req.setBankNo(et_bankNo.getText().toString());
                                            // The amount is sent as the typed text, not as a
                                            // parsed number, so "10.50" goes out unchanged.
                                            req.setAmount(et_recharge_money.getText().toString());
                                            // The pay type is the id of the selected bank.
                                            req.setPayType(item.getId());
                                            NetHelp netHelp = new NetHelp(getRhcActivity());
                                            netHelp.request(
                                                    RequestTag.rhCardRecharge,
                                                    req,
                                                    new RHCAcceptor.Acceptor1<JSONObject>() {
                                                        @Override
                                                        public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                                            // The response is converted, and the rest is posted
                                                            // to the UI thread. The bank URL goes to WebActivity
                                                            // as "webUri" with the typed card number as
                                                            // "bankCardNo", the progress dialog is dismissed,
                                                            // and this form is finished, which removes it from
                                                            // the back stack.
                                                            RHCardRechargeRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<RHCardRechargeRes>() {
                                                                @Override
                                                                public void accept(final RHCardRechargeRes rhCardRechargeRes, boolean isRunOnUiThread) {
                                                                    new RHCThread.UIThread(getRhcActivity()) {
                                                                        @Override
                                                                        public void run(Context context) {
                                                                            Intent intent = new Intent();
                                                                            intent.putExtra("webUri", rhCardRechargeRes.getBankUrl());
                                                                            intent.putExtra("bankCardNo",et_bankNo.getText().toString());
                                                                            progressDialog.dismiss();
                                                                            getRhcActivity().startActivity(WebActivity.class,intent);
                                                                            getRhcActivity().finish();
                                                                        }
                                                                    }.start();
                                                                }
                                                            });

                                                        }
                                                    },
                                                    new RHCAcceptor.Acceptor1<Exception>() {
                                                        @Override
                                                        public void accept(Exception e, boolean isRunOnUiThread) {
                                                            // On failure the form is reset first, which
                                                            // re-enables submit and reattaches its listener.
                                                            // Then the progress dialog is dismissed and the
                                                            // error message is shown in a toast.
                                                            initRHCardRecharge(et_recharge_money, et_bankNo, submit);
                                                            progressDialog.dismiss();
                                                            ToastUtils.showShort(getRhcActivity(), e.getLocalizedMessage());
                                                        }
                                                    }
                                            );
                                        }
                                    }
                                });
                                alert.showAtActivity(getRhcActivity());
                            }
                        } else {
                            ToastUtils.showShort(getRhcActivity(), "请输入完整的金额！");
                        }
                    }
                }
        );
    }

    /**
     * Sets up the withdraw form in two passes. The remainder text is filled at once from the
     * cached Config.temp.buyerInfoRes when one exists. Buyer info is then reloaded, and the
     * remainder and the submit listener are set from the new data. Until that load returns, submit
     * has no listener from this method.
     */
    public void initRHCardWithdraw(final EditText et_recharge_money,
                                   final EditText et_bankNo,
                                   final View submit,
                                   final TextView tv_remainder) {
        if (Config.temp.buyerInfoRes != null) {
            // The cached remainder is only a first value and is overwritten when the reload
            // returns.
            tv_remainder.setText(StringUtils.convertCompact(Config.temp.buyerInfoRes.getRemainder()));
        }
        ViewUtils.initEditTextInputMoney(et_recharge_money);
        new AccountAction(getRhcActivity()).initLoadBuyerInfo(
                new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
                    @Override
                    public void accept(final BuyerInfoRes buyerInfoRes, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getRhcActivity()) {
                            @Override
                            public void run(Context context) {
                                // The screen must be started with a numeric "money" string extra,
                                // which initBalance's withdraw button supplies. It is parsed once
                                // per load and used as the withdraw ceiling, while the remainder
                                // shown comes from buyer info.
                                final double balance = Double.valueOf(getRhcActivity().getIntent().getStringExtra("money"));
                                tv_remainder.setText(StringUtils.convertCompact(buyerInfoRes.getRemainder()));
                                submit.setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(final View v) {
                                                // The keyboard is hidden first on every tap, whether
                                                // or not the input passes.
                                                hideKeyBoard();
                                                // Uses the same amount rules as the recharge form:
                                                // non-empty, not starting with a dot, above zero and
                                                // at most two decimals.
                                                if (!StringUtils.isEmpty(et_recharge_money.getText().toString()) && et_recharge_money.getText().toString().indexOf(".") != 0) {
                                                    if (Float.valueOf(et_recharge_money.getText().toString()) <= 0) {
                                                        ToastUtils.showShort(getRhcActivity(), "金额必须大于0！");
                                                    } else if (et_recharge_money.getText().toString().indexOf(".") > 0 && et_recharge_money.getText().toString().indexOf(".") < et_recharge_money.getText().toString().length() - 3) {
                                                        ToastUtils.showShort(getRhcActivity(), "金额最低为两位小数！");
                                                    } else {
                                                        String temp = et_recharge_money.getText().toString();
                                                        double money = StringUtils.isEmpty(temp) ? 0 : Double.valueOf(temp);
                                                        // After the format checks the amount is compared
                                                        // with the "money" ceiling. With 100.00 there, 100
                                                        // passes and 100.01 is refused. The card number is
                                                        // checked only after this.
                                                        if (money > balance) {
                                                            ToastUtils.showShort(getRhcActivity(), "提现金额不能大于余额！");
                                                        } else if (StringUtils.isEmpty(et_bankNo.getText().toString())) {
                                                            ToastUtils.showShort(getRhcActivity(), "请输入完整的银行卡号！");
                                                        }else {
                                                            // The request is created before the password dialog,
                                                            // using the card number from the reloaded buyer
                                                            // info. The password, amount, card number and pay
                                                            // type are set only after the password is complete,
                                                            // so the amount and card number are read at that
                                                            // moment.
                                                            final RHCardWithdrawReq rhCardWithdrawReq = new RHCardWithdrawReq();
                                                            rhCardWithdrawReq.setCardNo(buyerInfoRes.getCardNo());
                                                            final RHCardPayPasswordAlert rhCardPayPasswordAlert = new RHCardPayPasswordAlert(getRhcActivity());
                                                            rhCardPayPasswordAlert.setAfterPasswordCompletedAcceptor(new RHCAcceptor.Acceptor1<String>() {
                                                                @Override
                                                                public void accept(String s, boolean isRunOnUiThread) {
                                                                    // Once the password is complete, the keyboard is
                                                                    // hidden and the password dialog closed before the
                                                                    // progress dialog appears.
                                                                    hideKeyBoard();
                                                                    rhCardPayPasswordAlert.dismiss();
                                                                    final ProgressDialog progressDialog = ProgressDialog.show(
                                                                            getRhcActivity(), "提现进度", "正在提交提现申请，请稍后……");
                                                                    rhCardWithdrawReq.setCardPwd(s);
                                                                    rhCardWithdrawReq.setAmount(et_recharge_money.getText().toString());
                                                                    rhCardWithdrawReq.setBankNo(et_bankNo.getText().toString());
                                                                    // Withdrawals always use the fixed pay type
                                                                    // PayType_RH._10 instead of a selected bank.
                                                                    rhCardWithdrawReq.setPayType(PayType.PayType_RH._10.toString());
                                                                    NetHelp netHelp = new NetHelp(getRhcActivity());
                                                                    netHelp.request(RequestTag.rhCardWithdraw,
                                                                            rhCardWithdrawReq,
                                                                            new RHCAcceptor.Acceptor1<JSONObject>() {
                                                                                @Override
                                                                                public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                                                                    // The converted response is not read: reaching this
                                                                                    // callback is treated as success. The UI thread then
                                                                                    // dismisses the progress dialog, finishes the form
                                                                                    // and shows the confirmation toast.
                                                                                    RHCardWithdrawRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<ResponseNP>() {
                                                                                        @Override
                                                                                        public void accept(ResponseNP responseNP, boolean isRunOnUiThread) {
                                                                                            new RHCThread.UIThread(getRhcActivity()) {
                                                                                                @Override
                                                                                                public void run(Context context) {
                                                                                                    progressDialog.dismiss();
                                                                                                    getRhcActivity().finish();
                                                                                                    ToastUtils.showShort(getRhcActivity(), "提现申请提交成功！");
                                                                                                }
                                                                                            }.start();
                                                                                        }
                                                                                    });

                                                                                }
                                                                            },
                                                                            new RHCAcceptor.Acceptor1<Exception>() {
                                                                                @Override
                                                                                public void accept(Exception e, boolean isRunOnUiThread) {
                                                                                    // On failure only the progress dialog is closed and
                                                                                    // the error shown. The submit listener was never
                                                                                    // removed, so the form can be sent again and a new
                                                                                    // password dialog opens.
                                                                                    progressDialog.dismiss();
                                                                                    ToastUtils.showShort(getRhcActivity(), e.getLocalizedMessage());
                                                                                }
                                                                            });

                                                                }
                                                            });
                                                            rhCardPayPasswordAlert.showAtActivity(getRhcActivity());
                                                        }
                                                    }
                                                } else {
                                                    ToastUtils.showShort(getRhcActivity(), "请输入完整的金额！");
                                                }
                                            }
                                        }
                                );
                            }
                        }.start();
                    }
                }
        );
    }
}

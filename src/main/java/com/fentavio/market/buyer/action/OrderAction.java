package com.fentavio.market.buyer.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavio.market.buyer._R;
import com.fentavio.market.buyer.activity.bankCard.BankCardListActivity;
import com.fentavio.market.buyer.activity.order.OrderActionDescActivity;
import com.fentavio.market.buyer.activity.order.OrderQRCodeDescActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardPayActivity;
import com.fentavio.market.buyer.activity.setting.SetAccountCertificationStep1Activity;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.OrderAddReq;
import com.fentavio.market.buyer.net.response.BuyerInfoRes;
import com.fentavio.market.buyer.net.response.OrderAddRes;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.bean.OrderType;
import com.fentavio.market.buyer.util.ExceptionUtils;
import com.fentavio.market.buyer.view.PayTypeOptionAlert;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAction;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.ToastUtils;

import org.json.JSONObject;

/**
 * Opens order details and pays orders: the RH card (after certification) or a bank card, chosen
 * in a PayTypeOptionAlert.
 */
public class OrderAction extends RHCAction {

    public OrderAction(RHCActivity rhcActivity) {
        super(rhcActivity);
    }

    /**
     * OrderType._1 (activity order) opens OrderActionDescActivity; _0 and an unknown or missing
     * type open OrderQRCodeDescActivity, whose orderDetail request fits any order.
     */
    public void openOrderDesc(Order order) {
        Intent intent = new Intent();
        intent.putExtra("orderId", order.getOrderId());
        if (OrderType.getOrderType(order.getOrderType()) == OrderType._1) {
            getRhcActivity().startActivity(OrderActionDescActivity.class, intent);
        } else {
            getRhcActivity().startActivity(OrderQRCodeDescActivity.class, intent);
        }
    }

    /**
     * onPaidAcceptor gets the orderId when a bank payment returns RESULT_OK; onFailAcceptor (may be
     * null) gets it when the bank payment returns anything else. The RH card payment leads to its
     * own result screens and calls neither.
     */
    public void orderPay(final String orderId, final OrderType orderType, final RHCAcceptor.Acceptor1<String> onPaidAcceptor,
                         final RHCAcceptor.Acceptor1<String> onFailAcceptor) {
        new PayTypeOptionAlert(getRhcActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payByBankCard(orderId, orderType, onPaidAcceptor, onFailAcceptor);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payByRHCard(orderId, orderType);
            }
        }).showAtActivity(getRhcActivity());
    }

    private void payByBankCard(final String orderId, OrderType orderType, final RHCAcceptor.Acceptor1<String> onPaidAcceptor,
                               final RHCAcceptor.Acceptor1<String> onFailAcceptor) {
        getRhcActivity().registListener(OrderAction.class.getName(), new RHCActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(RHCActivity rhcActivity, int requestCode, int resultCode, Intent data) {
                if (requestCode == _R.requestCode.orderPay) {
                    rhcActivity.unRegistListener(OrderAction.class.getName(), RHCActivity.OnActivityResultListener.class);
                    if (resultCode == Activity.RESULT_OK) {
                        if (onPaidAcceptor != null) {
                            onPaidAcceptor.accept(orderId, true);
                        }
                    } else if (onFailAcceptor != null) {
                        onFailAcceptor.accept(orderId, true);
                    }
                }
            }
        });
        Intent intent = new Intent(getRhcActivity(), BankCardListActivity.class);
        intent.putExtra("orderId", orderId);
        if (orderType != null) {
            intent.putExtra("orderType", orderType.toString());
        }
        getRhcActivity().startActivityForResult(intent, _R.requestCode.orderPay);
    }

    /**
     * A certified buyer goes straight to RHCardPayActivity with the card number; otherwise the
     * certification steps start and carry orderId through to the payment.
     */
    private void payByRHCard(final String orderId, final OrderType orderType) {
        new AccountAction(getRhcActivity()).initLoadBuyerInfo(new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
            @Override
            public void accept(final BuyerInfoRes buyerInfoRes, boolean isRunOnUiThread) {
                new RHCThread.UIThread(getRhcActivity()) {
                    @Override
                    public void run(Context context) {
                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);
                        if (orderType != null) {
                            intent.putExtra("orderType", orderType.toString());
                        }
                        if (buyerInfoRes.isBuyerCertification()) {
                            intent.putExtra("rhCardNo", buyerInfoRes.getCardNo());
                            getRhcActivity().startActivity(RHCardPayActivity.class, intent);
                        } else {
                            getRhcActivity().startActivity(SetAccountCertificationStep1Activity.class, intent);
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Creates the order, then offers its payment. onDoneAcceptor gets true once the order exists
     * and false when creating it failed. A paid order closes the calling screen.
     */
    public void orderAddAndPay(OrderAddReq orderAddReq, final OrderType orderType, final RHCAcceptor.Acceptor1<Boolean> onDoneAcceptor) {
        new NetHelp(getRhcActivity()).request(RequestTag.orderAdd, orderAddReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                OrderAddRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<OrderAddRes>() {
                    @Override
                    public void accept(final OrderAddRes orderAddRes, boolean isRunOnUiThread) {
                        new RHCThread.UIThread(getRhcActivity()) {
                            @Override
                            public void run(Context context) {
                                if (onDoneAcceptor != null) {
                                    onDoneAcceptor.accept(true, true);
                                }
                                orderPay(orderAddRes.getOrderId(), orderType, new RHCAcceptor.Acceptor1<String>() {
                                    @Override
                                    public void accept(String orderId, boolean isRunOnUiThread) {
                                        getRhcActivity().finish();
                                    }
                                }, null);
                            }
                        }.start();
                    }
                });
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(final Exception e, boolean isRunOnUiThread) {
                new RHCThread.UIThread(getRhcActivity()) {
                    @Override
                    public void run(Context context) {
                        ToastUtils.showShort(getRhcActivity(), ExceptionUtils.convertLocationMessage(e, "下单失败！"));
                        if (onDoneAcceptor != null) {
                            onDoneAcceptor.accept(false, true);
                        }
                    }
                }.start();
            }
        });
    }
}

/*
 * Shows one market notice, fetched by the "noticeId" intent extra, and lets the buyer pay for it.
 * refersh sends msgDetailReq and converts the reply to a Notice. It then fills the creator,
 * message and product views, wires the pay button, and sets the tip and button state from the stop
 * time and stock. Last it requests buyer info, only to show the buyer's name. It runs at start
 * when the extra is present, on pull-to-refresh and on the loading view's retry; the one shared
 * msgDetailReq keeps the id set at start, so every refresh asks for the same notice.
 */
package com.fentavio.market.buyer.activity.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.action.OrderAction;
import com.fentavio.market.buyer.core.Config;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.net.NetHelp;
import com.fentavio.market.buyer.net.RequestTag;
import com.fentavio.market.buyer.net.request.BuyerInfoReq;
import com.fentavio.market.buyer.net.request.MsgDetailReq;
import com.fentavio.market.buyer.net.request.OrderAddReq;
import com.fentavio.market.buyer.net.request.bean.OrderUnit;
import com.fentavio.market.buyer.net.response.BuyerInfoRes;
import com.fentavio.market.buyer.net.response.MsgDetailRes;
import com.fentavio.market.buyer.net.response.bean.Notice;
import com.fentavio.market.buyer.net.response.bean.OrderType;
import com.fentavio.market.buyer.view.MenuPopuWindow;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.util.ToastUtils;
import com.fentavio.market.view.CircleImageView;
import com.fentavio.market.view.Toolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class MarketActionMessageDescActivity extends RHCActivity {
    private Toolbar toolbar;
    private CircleImageView img_creatorHeader;
    private TextView tv_creatorName;
    private TextView tv_createdTime;
    private TextView tv_msgTitle;
    private TextView tv_msgContent;
    private RHCRecyclerRefreshLayout refresh_layout;
    private ImageView img_productPic;
    private TextView tv_productQuantity;
    private ImageView img_product;
    private TextView tv_productName;
    private TextView tv_buyerName;
    private TextView tv_buyerPhone;
    private TextView tv_realPay;
    private TextView bt_submit;
    private TextView tv_tip;
    private TextView tv_stopTime;
    private TextView tv_address;

    /**
     * Built once and reused by every refresh; only its message id is ever set, and that happens in
     * afterInitContentLayout.
     */
    private MsgDetailReq msgDetailReq = new MsgDetailReq();

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_market_action_message_desc;
    }

    @Override
    public void afterInitContentLayout() {
        toolbar = findViewById(R.id.toolbar);
        img_creatorHeader = findViewById(R.id.img_creatorHeader);
        tv_creatorName = findViewById(R.id.tv_creatorName);
        tv_createdTime = findViewById(R.id.tv_createdTime);
        tv_msgTitle = findViewById(R.id.tv_msgTitle);
        tv_msgContent = findViewById(R.id.tv_msgContent);
        refresh_layout = findViewById(R.id.refresh_layout);
        img_productPic = findViewById(R.id.img_productPic);
        tv_productQuantity = findViewById(R.id.tv_productQuantity);
        img_product = findViewById(R.id.img_product);
        tv_productName = findViewById(R.id.tv_productName);
        tv_buyerName = findViewById(R.id.tv_buyerName);
        tv_buyerPhone = findViewById(R.id.tv_buyerPhone);
        tv_realPay = findViewById(R.id.tv_realPay);
        tv_tip = findViewById(R.id.tv_tip);
        tv_stopTime = findViewById(R.id.tv_stopTime);
        bt_submit = findViewById(R.id.bt_submit);
        tv_address = findViewById(R.id.tv_address);

        toolbar.getMoreBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MenuPopuWindow(getActivity()).showAtToolbar(toolbar);
            }
        });

        // Without the extra no request is made at start, but the refresh and retry callbacks below
        // still send msgDetailReq with whatever id it holds.
        if (getIntent().hasExtra("noticeId")) {
            msgDetailReq.setMsgId(getIntent().getStringExtra("noticeId"));
            refersh();
        }

        refresh_layout.setOnRefreshAcceptor(new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refersh();
            }
        });

        //初始化loadingview
        initLoadingView(toolbar, null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                refersh();
            }
        });
    }

    private void refersh() {
        // On failure the second acceptor at the bottom toasts the message and stops the spinner;
        // on success the JSON is parsed into a Notice before any view is touched.
        new NetHelp(getContext()).request(RequestTag.msgDetail, msgDetailReq, new RHCAcceptor.Acceptor1<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                MsgDetailRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<Notice>() {
                    @Override
                    public void accept(final Notice notice, boolean isRunOnUiThread) {
                        // View updates go through RHCThread.UIThread rather than running directly
                        // inside the network and parse callbacks.
                        new RHCThread.UIThread(getContext()) {
                            @Override
                            public void run(Context context) {


                                // The creator avatar and the product pictures load through Glide
                                // and fall back to the error drawable; notice.getImage feeds both
                                // img_productPic and img_product.
                                Glide.with(getActivity()).load(notice.getCreateImg()).error(R.drawable.ic_rhc_loading_error).into(img_creatorHeader);
                                Glide.with(getActivity()).load(notice.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_productPic);
                                tv_creatorName.setText(notice.getCreateBy());
                                // The createTime is formatted with the same pattern that is used
                                // below to parse the stop time.
                                tv_createdTime.setText(StringUtils.toLocalMessageTimeFormat(notice.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                                tv_msgTitle.setText(notice.getNoticeTitle());
                                tv_msgContent.setText(notice.getNoticeIntro());
                                Glide.with(getActivity()).load(notice.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_product);
                                // getTotal goes straight into setText as a String, and the checks
                                // below compare it with "0" to detect sold-out stock.
                                tv_productQuantity.setText(notice.getTotal());


                                // The spinner stops once the header fields are set, before the
                                // order section and the buyer lookup, so a slow buyer-info request
                                // does not keep it spinning.
                                refresh_layout.setRefreshing(false);

                                tv_productName.setText(notice.getTitle());
                                // The phone shown is the one stored in Config, not a field of the
                                // notice.
                                tv_buyerPhone.setText(Config.getPhone());
                                // The price shows with two decimals, e.g. "9.9" as "9.90" and "10" as "10.00".
                                tv_realPay.setText(StringUtils.toMoney(notice.getPrice()));
                                tv_stopTime.setText(notice.getStopTime());
                                tv_address.setText(notice.getAddress());
                                // setOnClickListener replaces the previous listener, so after each
                                // refresh a click orders from the newest notice.
                                bt_submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // Disabling the tapped view blocks repeat taps while the
                                        // order is running; the callback turns it back on whatever
                                        // the Boolean result is.
                                        v.setEnabled(false);
                                        // The request is for one unit. Amount, subtract, realPay
                                        // and price all take the notice price, and merchantId and
                                        // sellerId both take the seller id. For example, a notice
                                        // priced "9.9" gives "9.9" in all four price fields with
                                        // total "1".
                                        OrderAddReq orderAddReq = new OrderAddReq();
                                        orderAddReq.setpId(notice.getpId());
                                        orderAddReq.setMerchantId(notice.getSellerId());
                                        orderAddReq.setAmount(notice.getPrice());
                                        orderAddReq.setTotal("1");
                                        orderAddReq.setSellerId(notice.getSellerId());
                                        orderAddReq.setActId(notice.getActId());
                                        orderAddReq.setSubtract(notice.getPrice());
                                        orderAddReq.setRealPay(notice.getPrice());
                                        orderAddReq.setUnit(OrderUnit._100002.toString());
                                        orderAddReq.setPrice(notice.getPrice());
                                        new OrderAction(getActivity()).orderAddAndPay(orderAddReq, OrderType._1, new RHCAcceptor.Acceptor1<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean, boolean isRunOnUiThread) {
                                                v.setEnabled(true);
                                            }
                                        });
                                    }
                                });
                                // With no stop time the tip is hidden and the button is enabled
                                // without checking whether total is "0", and the button text is
                                // left as it was.
                                if (StringUtils.isEmpty(notice.getStopTime())) {
                                    tv_tip.setVisibility(View.GONE);
                                    bt_submit.setEnabled(true);
                                } else {
                                    tv_tip.setVisibility(View.VISIBLE);
                                    // The stop time is read as local time on the device, in this
                                    // exact pattern.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        Date stopDate = format.parse(notice.getStopTime());
                                        Calendar stopTime = Calendar.getInstance();
                                        stopTime.setTime(stopDate);
                                        Calendar now = Calendar.getInstance();
                                        // An ended event wins over sold out, and after() is
                                        // strict, so at exactly the stop time the event still
                                        // counts as running. For example, a past stop time with
                                        // total "0" shows 活动已结束 (event ended), not 已售完 (sold out).
                                        // A future stop time with total "5" shows the redeem-soon
                                        // tip and 确认付款 (confirm payment) on the button.
                                        if (now.after(stopTime)) {
                                            tv_tip.setText("活动已结束");
                                        } else if ("0".equals(notice.getTotal())) {
                                            tv_tip.setText("已售完");
                                        } else {
                                            tv_tip.setText("过期失效请尽快兑换");
                                        }

                                        // Uses the same two conditions as the tip: the button is
                                        // disabled if the event has ended or stock is "0", and
                                        // enabled otherwise.
                                        bt_submit.setEnabled(now.after(stopTime) || "0".equals(notice.getTotal()) ? false : true);
                                        if (now.after(stopTime)) {
                                            bt_submit.setText("活动已结束");
                                        } else if ("0".equals(notice.getTotal())) {
                                            bt_submit.setText("已售完");
                                        }else{
                                            bt_submit.setText("确认付款");
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }

                                //获取买家信息并显示买家姓名
                                new NetHelp(getContext()).request(RequestTag.buyerInfo, new BuyerInfoReq(), new RHCAcceptor.Acceptor1<JSONObject>() {
                                    @Override
                                    public void accept(JSONObject jsonObject, boolean isRunOnUiThread) {
                                        BuyerInfoRes.convertJSONObjectToData(jsonObject, new RHCAcceptor.Acceptor1<BuyerInfoRes>() {
                                            @Override
                                            public void accept(final BuyerInfoRes buyerInfoRes, boolean isRunOnUiThread) {
                                                new RHCThread.UIThread(getContext()) {
                                                    @Override
                                                    public void run(Context context) {
                                                        tv_buyerName.setText(buyerInfoRes.getName());
                                                    }
                                                }.start();
                                            }
                                        });
                                    }
                                }, new RHCAcceptor.Acceptor1<Exception>() {
                                    @Override
                                    public void accept(Exception e, boolean isRunOnUiThread) {
                                        ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                                    }
                                });

                            }
                        }.start();
                    }
                });
            }
        }, new RHCAcceptor.Acceptor1<Exception>() {
            @Override
            public void accept(Exception e, boolean isRunOnUiThread) {
                ToastUtils.showShort(getContext(), e.getLocalizedMessage());
                // Stopping the spinner here keeps pull-to-refresh usable after a failed request.
                refresh_layout.setRefreshing(false);
            }
        });
    }
}

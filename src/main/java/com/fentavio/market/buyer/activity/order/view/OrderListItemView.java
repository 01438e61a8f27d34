/*
 * A compound row view inflates view_order_list_item into itself, caches its children in fields and
 * fills them from an Order in setOrder. The order status drives the buttons. _10 leaves the bar
 * visible with a disabled pay button and no cancel button. _20, _30 and _60 hide the bar entirely,
 * and other statuses show both buttons enabled. Every constructor calls initViews before
 * returning, so the cached fields are set before setOrder or any listener setter can be called.
 * Click setters forward listeners to inner children instead of the row itself.
 */
package com.fentavio.market.buyer.activity.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.bean.OrderStatus;
import com.fentavio.market.buyer.net.response.bean.OrderType;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.StringUtils;

public class OrderListItemView extends LinearLayout implements RHCViewParent {
    private ImageView img_productPic;
    private TextView tv_productName;
    private TextView tv_productPrice;
    private TextView tv_productWeight;
    private TextView tv_productCount;
    private TextView tv_totalAmount;
    private TextView tv_orderType;
    private TextView tv_shopName;
    /**
     * The tap area for order details; the overridden setOnClickListener sends row clicks here.
     */
    private LinearLayout bt_orderDesc;
    private TextView tv_orderStatus;
    private TextView bt_goPay;
    private TextView bt_cancelPay;

    /**
     * This constructor skips initAttrs, as there are no attributes to read; the adapter creates
     * rows through it.
     */
    public OrderListItemView(Context context) {
        super(context);
        initViews();
    }

    public OrderListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public OrderListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initViews();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    /**
     * Left empty: no custom XML attributes are read.
     */
    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    @Override
    public void initViews() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_list_item, this, true);

        bt_orderDesc = (LinearLayout) findViewById(R.id.bt_orderDesc);
        img_productPic = (ImageView) findViewById(R.id.img_productPic);
        tv_productName = (TextView) findViewById(R.id.tv_productName);
        tv_productPrice = (TextView) findViewById(R.id.tv_productPrice);
        tv_productWeight = (TextView) findViewById(R.id.tv_productWeight);
        tv_productCount = (TextView) findViewById(R.id.tv_productCount);
        tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
        tv_orderType = (TextView) findViewById(R.id.tv_orderType);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);
        bt_goPay = (TextView) findViewById(R.id.bt_goPay);
        bt_cancelPay = (TextView) findViewById(R.id.bt_cancelPay);
    }

    public void setOrder(Order order) {
        // Glide loads the image asynchronously and shows ic_rhc_loading_error if the load fails.
        Glide.with(getContext()).load(order.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_productPic);
        tv_productName.setText(order.getpName());
        tv_productPrice.setText(StringUtils.toMoney(order.getPrice()));
        tv_productCount.setText(order.getQuantity());
        // Weight is parsed as a float, rounded to the nearest whole number and followed by the
        // unit: 12.6 with unit kg shows 13kg, and 2.5 rounds up to 3.
        tv_productWeight.setText(Math.round(Float.valueOf(order.getWeight())) + order.getWunit());
        tv_totalAmount.setText(StringUtils.toMoney(order.getAmount()));
        tv_orderType.setText(OrderType.getOrderType(order.getOrderType()).toValue());
        tv_shopName.setText(order.getMerchantName());
        tv_orderStatus.setText(OrderStatus.getOrderStatus(order.getOrderStatus()).toValue());
        // Calling equals on the constant means a null status falls into the else branch instead of
        // throwing.
        if (OrderStatus._10.toString().equals(order.getOrderStatus())) {
            bt_cancelPay.setVisibility(GONE);
            bt_goPay.setEnabled(false);
            bt_goPay.setText("交易成功");
        } else {
            bt_cancelPay.setVisibility(VISIBLE);
            bt_goPay.setEnabled(true);
            bt_goPay.setText("付款");
        }
        // True for _20, _30 and _60; _10 is handled above by disabling rather than hiding.
        boolean gone = OrderStatus._20.toString().equals(order.getOrderStatus())
                || OrderStatus._30.toString().equals(order.getOrderStatus())
                || OrderStatus._60.toString().equals(order.getOrderStatus());
        // Looked up on each call rather than cached; it must be reset to VISIBLE for other
        // statuses because this view may be reused for another order.
        findViewById(R.id.layout_buttons).setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * Replaces any earlier listener, which matters when a recycled row is rebound.
     */
    public void setOnCancelPayClickListener(OnClickListener onCancelPayClickListener) {
        bt_cancelPay.setOnClickListener(onCancelPayClickListener);
    }

    public void setOnGoPayClickListener(OnClickListener onGoPayClickListener) {
        bt_goPay.setOnClickListener(onGoPayClickListener);
    }

    /**
     * Overridden so a whole-row click listener goes only to bt_orderDesc; this LinearLayout itself
     * never receives it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        bt_orderDesc.setOnClickListener(l);
    }
}

/*
 * Row of the single-month bill list showing the order image, raw bank number and the amount with a
 * leading minus.
 */
package com.fentavio.market.buyer.activity.bill.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.view.CircleImageView;

public class MyBillMonthListItem extends LinearLayout implements RHCViewParent {

    public MyBillMonthListItem(Context context) {
        super(context);
        initViews();
    }

    public MyBillMonthListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public MyBillMonthListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public MyBillMonthListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    /**
     * Inflates the row layout and caches its three child views; setOrder relies on these being
     * set.
     */
    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mybill_month_list_item, this, true);
        img_bankIcon = (CircleImageView) findViewById(R.id.img_bankIcon);
        tv_bankCardNo = (TextView) findViewById(R.id.tv_bankCardNo);
        tv_orderAmount = (TextView) findViewById(R.id.tv_orderAmount);
    }

    private CircleImageView img_bankIcon;
    private TextView tv_bankCardNo, tv_orderAmount;

    /**
     * Unlike MyBillListItem, the bank number is shown as received, with no masking, status
     * fallback or pay type. Glide loads the image and shows the error drawable if it fails to
     * load.
     */
    public void setOrder(Order object) {
        Glide.with(getContext()).load(object.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
        tv_bankCardNo.setText(object.getBankNo());
        tv_orderAmount.setText("-" + StringUtils.toMoney(object.getAmount()));
        // Clears any click listener on a reused row, so month rows open nothing.
        setOnClickListener(null);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }
}

/*
 * Row of the bill list: an optional month header above a content panel showing the order image,
 * negative amount, name, card or status line, and day and time. setOrder fills every part,
 * including the header text, while the header's visibility comes only from setGroupFistItem, which
 * MyBillListAdapter calls after setOrder. Clicks set on the row go to the content panel, so the
 * header keeps its own listener.
 */
package com.fentavio.market.buyer.activity.bill.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.net.request.bean.PayType;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.view.CircleImageView;

/**
 * 我的消费记录
 */
public class MyBillListItem extends LinearLayout implements RHCViewParent {

    protected MyBillListHoverHeaderView bt_dateSelector;
    protected LinearLayout contentPanel;
    protected CircleImageView img_bankIcon;
    protected TextView tv_priceTotal, tv_title, tv_bankCardNo, tv_date, tv_time;

    public MyBillListItem(Context context) {
        super(context);
        initViews();
    }

    public MyBillListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public MyBillListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public MyBillListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mybill_list_item, this, true);
        bt_dateSelector = (MyBillListHoverHeaderView) findViewById(R.id.bt_dateSelector_head);
        contentPanel = (LinearLayout) findViewById(R.id.contentPanel);

        img_bankIcon = (CircleImageView) findViewById(R.id.img_bankIcon);
        tv_priceTotal = (TextView) findViewById(R.id.tv_priceTotal);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_bankCardNo = (TextView) findViewById(R.id.tv_bankCardNo);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);

        // Rows start with the header hidden until the adapter marks them as the first of a month.
        setGroupFistItem(false);
    }

    /**
     * Returns whatever text setOrder last gave the header, even while the header is hidden.
     */
    public String getMonthName() {
        return bt_dateSelector.getTextView().getText().toString();
    }

    /**
     * Routes clicks to the content panel only, so tapping the month header opens the month list
     * instead of the order details.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        contentPanel.setOnClickListener(l);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    public boolean isGroupFistItem() {
        return isGroupFistItem;
    }

    public void setGroupFistItem(boolean groupFistItem) {
        isGroupFistItem = groupFistItem;
        bt_dateSelector.setVisibility(isGroupFistItem() ? VISIBLE : GONE);
    }

    private boolean isGroupFistItem = false;

    public void setOrder(Order object) {

        //消费金额
        Glide.with(getContext()).load(object.getImage()).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
        tv_priceTotal.setText("-" + StringUtils.toMoney(object.getAmount()));
        tv_title.setText(object.getpName());
        // Without a bank number the status text takes the card line.
        if (StringUtils.isEmpty(object.getBankNo())) {
            tv_bankCardNo.setText(object.getStatus());
        } else {
            tv_bankCardNo.setText(StringUtils.toBackCardNo(object.getBankNo()));
        }
        if (StringUtils.isEmpty(tv_bankCardNo.getText().toString())) {
            tv_bankCardNo.setText("");
        }

        tv_date.setText(StringUtils.toLocalMessageDayForWeekFormat(object.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // When the day label comes out as the words for today or yesterday, the second line shows
        // the time of day; any other day shows the date as MM-dd.
        if ("今天".equals(tv_date.getText().toString()) || "昨天".equals(tv_date.getText().toString())) {
            tv_time.setText(StringUtils.toLocalMessageTimeLiteFormat(object.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            tv_time.setText(StringUtils.toDateFormat(object.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd"));
        }
        bt_dateSelector.setOrder(object);

        //消费记录中支付类型
        if (!StringUtils.isEmpty(object.getPayType())) {

            String temp = tv_bankCardNo.getText().toString();
            // Keeps only the last four characters of the card line: a ten-character text becomes
            // its final four, while four or fewer stay whole. This runs on whatever the card line
            // holds, so with no bank number it cuts the status text.
            if (temp.length() > 4) {
                temp = temp.substring(temp.length() - 4);
            }
            tv_bankCardNo.setText(PayType.PayType_RH.getPayType_RH(object.getPayType()).toValue() + "(" + temp + ")");
        }
    }
}

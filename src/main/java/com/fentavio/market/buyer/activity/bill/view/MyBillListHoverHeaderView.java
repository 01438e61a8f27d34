/*
 * Month header used at the top of each bill-list group. setOrder writes the order's month label
 * and makes the header open MyBillMonthListActivity with the order time in milliseconds. setTime
 * only writes a label and hides the clickable part of the layout, adding no listener.
 */
package com.fentavio.market.buyer.activity.bill.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.bill.MyBillMonthListActivity;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间选择器
 */
public class MyBillListHoverHeaderView extends LinearLayout implements RHCViewParent {

    public MyBillListHoverHeaderView(Context context) {
        super(context);
        initViews();
    }

    public MyBillListHoverHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public MyBillListHoverHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public MyBillListHoverHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mybill_list_hover_header, this, true);
        textView = (TextView) findViewById(R.id.textView);
    }

    private TextView textView;

    /**
     * Sets the header text directly, bypassing month formatting.
     */
    public void setTextView(String textView) {
        this.textView.setText(textView);
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }

    /**
     * Does nothing for an empty time; otherwise the label is the time reformatted from the given
     * pattern into the local month text.
     */
    public void setTime(String time, String dateFormat) {
        if (!StringUtils.isEmpty(time)) {
            textView.setText(StringUtils.toLocalMessageMonthFormat(time, dateFormat));
            findViewById(R.id.layout_clickContent).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * MyBillListAdapter reads this label back through MyBillListItem.getMonthName to decide where
     * groups begin. For an empty create time nothing changes, so an earlier label and listener
     * stay.
     */
    public void setOrder(final Order order) {
        if (!StringUtils.isEmpty(order.getCreateTime())) {
            textView.setText(StringUtils.toLocalMessageMonthFormat(order.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MyBillMonthListActivity.class);
                    try {
                        // The time string is parsed with the same pattern as the label; if parsing
                        // fails the trace is printed and the activity still starts, just without
                        // the time extra.
                        intent.putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.getCreateTime()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    getContext().startActivity(intent);
                }
            });
        }
    }
}

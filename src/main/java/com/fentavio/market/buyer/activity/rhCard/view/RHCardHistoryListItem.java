/*
 * Binds one recharge, subsidy or withdrawal Order into a history row built on MyBillListItem,
 * filling its inherited fields tv_priceTotal, img_bankIcon, tv_title, tv_date, tv_time and
 * bt_dateSelector. The Type argument picks the amount sign, the status icon, how the card number
 * is shown and which detail activity opens on tap. The adapters call setRHCardOrder on every bind,
 * so all fields and the click listener are rewritten for the row's current order. The tapped Order
 * travels to the detail screen as the "order" extra.
 */
package com.fentavio.market.buyer.activity.rhCard.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.bill.view.MyBillListItem;
import com.fentavio.market.buyer.activity.rhCard.RHCardRechargeDescActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardSubsidyDescActivity;
import com.fentavio.market.buyer.activity.rhCard.RHCardWithdrawDescActivity;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.buyer.net.response.bean.OrderStatus;
import com.fentavio.market.util.StringUtils;

/**
 * 充值、补贴、提现记录列表项
 * 所需布局文件：
 * bt_dateSelector
 * img_bankIcon
 * tv_title
 * tv_priceTotal
 */
public class RHCardHistoryListItem extends MyBillListItem {

    /**
     * Chooses the per-row rendering, and the same value also picks the detail activity in the
     * click handler.
     */
    public enum Type {recharge, subsidy, withdraw}

    public RHCardHistoryListItem(Context context) {
        super(context);
    }

    public RHCardHistoryListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RHCardHistoryListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RHCardHistoryListItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置列表项属性值
     */
    public void setRHCardOrder(final Order object, final Type type) {
        // Subsidy and recharge rows show a "+" amount and withdrawals a "-" amount. Statuses are
        // matched by comparing getSubsidyStatus() with an enum constant's toString(), so a null or
        // unrecognised status falls through to the final else icon.
        switch (type) {
            case subsidy:
                tv_priceTotal.setText("+" + StringUtils.toMoney(object.getAmount()));
                //根据补贴单状态决定显示的图标
                if (OrderStatus.SubsidyStatus._1.toString().equals(object.getSubsidyStatus()))//补贴成功
                    Glide.with(getContext()).load(R.drawable.ic_rhc_rhcard_subsidied).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
                else if (OrderStatus.SubsidyStatus._0.toString().equals(object.getSubsidyStatus()))//预冻成功
                    Glide.with(getContext()).load(R.drawable.ic_rhc_rhcard_freezed).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
                else
                    Glide.with(getContext()).load(R.drawable.ic_rhc_rhcard_consumed).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
                // Subsidy rows pass the compacted card number through hideMidOfNumber with 3 and
                // 3, unlike the fixed "**** **** **** " prefix used for the other two types.
                tv_title.setText(StringUtils.hideMidOfNumber(StringUtils.convertCompact(object.getCardNo()), 3, 3));
                break;
            case withdraw:
                tv_priceTotal.setText("-" + StringUtils.toMoney(object.getAmount()));
                //判断提现单状态决定是否显示提现成功，是否显示提现失败
                if (OrderStatus._10.toString().equals(object.getSubsidyStatus()))//提现成功
                    Glide.with(getContext()).load(R.drawable.ic_rhc_rhcard_recharge_ok).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
                else if (OrderStatus._60.toString().equals(object.getSubsidyStatus()))//取消提现
                    Glide.with(getContext()).load(R.drawable.ic_rhc_rhcard_cancel).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
                else//提现失败
                    Glide.with(getContext()).load(R.drawable.ic_rhc_rhcard_withdraw_fail).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
                // The tail is cut from the compacted number at an index taken from the raw
                // number's length minus four, and it is placed after a fixed masked prefix.
                tv_title.setText("**** **** **** " + StringUtils.convertCompact(object.getCardNo()).substring(object.getCardNo().length() - 4));
                break;
            case recharge:
                tv_priceTotal.setText("+" + StringUtils.toMoney(object.getAmount()));
                //判断充值单状态决定是否显示充值成功，是否显示充值失败
                if (OrderStatus._10.toString().equals(object.getSubsidyStatus()))//充值成功
                    Glide.with(getContext()).load(R.drawable.ic_rhc_rhcard_recharge_ok).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
                else//充值失败
                    Glide.with(getContext()).load(R.drawable.ic_rhc_rhcard_recharge_fail).error(R.drawable.ic_rhc_loading_error).into(img_bankIcon);
                tv_title.setText("**** **** **** " + StringUtils.convertCompact(object.getCardNo()).substring(object.getCardNo().length() - 4));
                break;
        }
        // The same red amount color is applied after the switch, whatever the type.
        tv_priceTotal.setTextColor(ContextCompat.getColor(getContext(), R.color.rhc_textColorRedNormal));//设置列表项金额颜色
        // This one timestamp feeds tv_date, tv_time and bt_dateSelector, and each of them is given
        // the pattern yyyy-MM-dd HH:mm:ss.
        String time = object.getDate();
        tv_date.setText(StringUtils.toLocalMessageDayForWeekFormat(time, "yyyy-MM-dd HH:mm:ss"));
        // The formatted day label is compared with the literals 今天 and 昨天. For those rows tv_time
        // shows the time of day, and for older rows it shows the MM-dd date.
        if ("今天".equals(tv_date.getText().toString()) || "昨天".equals(tv_date.getText().toString())) {
            tv_time.setText(StringUtils.toLocalMessageTimeLiteFormat(time, "yyyy-MM-dd HH:mm:ss"));
        } else {
            tv_time.setText(StringUtils.toDateFormat(time, "yyyy-MM-dd HH:mm:ss", "MM-dd"));
        }
        // The listener is replaced on every bind, so a recycled row opens the order it shows now,
        // not one bound to it earlier.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("order", object);
                switch (type) {
                    case subsidy:
                        intent.setClass(getContext(), RHCardSubsidyDescActivity.class);
                        break;
                    case withdraw:
                        intent.setClass(getContext(), RHCardWithdrawDescActivity.class);
                        break;
                    case recharge:
                        intent.setClass(getContext(), RHCardRechargeDescActivity.class);
                        break;
                }
                getContext().startActivity(intent);
            }
        });
        bt_dateSelector.setTime(time, "yyyy-MM-dd HH:mm:ss");
    }
}

/*
 * Reuses the recharge adapter's month-header logic for withdrawal orders. Only the per-row fill
 * changes: each row is drawn with Type.withdraw, which gives a "-" amount, withdrawal status
 * icons, a masked card number and the withdrawal detail screen on tap.
 */
package com.fentavio.market.buyer.activity.rhCard.adapter;

import android.content.Context;

import com.fentavio.market.buyer.activity.rhCard.view.RHCardHistoryListItem;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.view.RHCViewHolder;

/**
 * 列表显示提现的订单
 */
public class RHCardWithdrawHistoryListAdapter extends RHCardRechargeHistoryListAdapter {

    public RHCardWithdrawHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(Order object, RHCardHistoryListItem view, RHCViewHolder holder, int position) {
        super.onUpdate(object, view, holder, position);
    }

    @Override
    protected void onUpdate(Order item, RHCardHistoryListItem view) {
        view.setRHCardOrder(item, RHCardHistoryListItem.Type.withdraw);
    }
}

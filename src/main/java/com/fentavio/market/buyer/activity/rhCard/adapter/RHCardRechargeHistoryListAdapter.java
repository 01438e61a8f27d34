package com.fentavio.market.buyer.activity.rhCard.adapter;

import android.content.Context;

import com.fentavio.market.buyer.activity.rhCard.view.RHCardHistoryListItem;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

import java.util.LinkedHashMap;

/**
 * 列表显示充值的订单
 */
public class RHCardRechargeHistoryListAdapter extends RHCRecyclerViewAdapter<Order, RHCardHistoryListItem> {

    /**
     * Maps each month name to the position of the first item bound for that month. Insertion order
     * is kept, and entries are never removed here.
     */
    private LinkedHashMap<String, Integer> monthMap = new LinkedHashMap<>();

    public RHCardRechargeHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(Order object, RHCardHistoryListItem view, RHCViewHolder holder, int position) {
        // The item is filled first, so the month name read below belongs to this order.
        onUpdate(object, view);
        //设置列表项月分组头标题
        if (!monthMap.containsKey(view.getMonthName()))
            monthMap.put(view.getMonthName(), position);
        // A header shows only at the position stored for a month. With positions 0 and 1 in one
        // month and 2 in the next, headers appear at 0 and 2.
        view.setGroupFistItem(monthMap.containsValue(position));
    }

    @Override
    protected RHCardHistoryListItem createViewTemplate(Context context, int viewType) {
        return new RHCardHistoryListItem(context);
    }

    /**
     * 设置项要填充的数据，子类可覆盖
     */
    protected void onUpdate(Order item, RHCardHistoryListItem view) {
        view.setRHCardOrder(item, RHCardHistoryListItem.Type.recharge);
    }
}

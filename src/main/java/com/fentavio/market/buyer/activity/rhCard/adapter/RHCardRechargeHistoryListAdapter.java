package com.fentavio.market.buyer.activity.rhCard.adapter;

import android.content.Context;

import com.fentavio.market.buyer.activity.rhCard.view.RHCardHistoryListItem;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;
import com.fentavio.market.util.StringUtils;

/**
 * 列表显示充值的订单
 */
public class RHCardRechargeHistoryListAdapter extends RHCRecyclerViewAdapter<Order, RHCardHistoryListItem> {

    public RHCardRechargeHistoryListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(Order object, RHCardHistoryListItem view, RHCViewHolder holder, int position) {
        // The item is filled first, so the month name read below belongs to this order.
        onUpdate(object, view);
        //设置列表项月分组头标题
        // A header shows on the first row and on a row whose month differs from the row above it,
        // wherever refreshes have moved the rows. With rows 0 and 1 in one month and 2 in the next,
        // headers appear at 0 and 2.
        view.setGroupFistItem(position == 0 || !view.getMonthName().equals(
                StringUtils.toLocalMessageMonthFormat(getList().get(position - 1).getDate(), "yyyy-MM-dd HH:mm:ss")));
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

/*
 * Binds each order of a single month's bill list to a MyBillMonthListItem; the item view fills in
 * image, card number and amount itself, so this adapter adds no grouping or click handling.
 */
package com.fentavio.market.buyer.activity.bill.adapter;

import android.content.Context;

import com.fentavio.market.buyer.activity.bill.view.MyBillMonthListItem;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

/**
 * 我的消费记录月列表适配器
 */
public class MyBillMonthListAdapter extends RHCRecyclerViewAdapter<Order, MyBillMonthListItem> {

    public MyBillMonthListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onUpdate(Order object, MyBillMonthListItem view, RHCViewHolder holder, int position) {
        view.setOrder(object);
    }

    @Override
    protected MyBillMonthListItem createViewTemplate(Context context, int viewType) {
        // Built from the adapter's own context, not the context argument.
        return new MyBillMonthListItem(getContext());
    }
}

package com.fentavio.market.buyer.activity.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavio.market.buyer.activity.bill.MyBillDescActivity;
import com.fentavio.market.buyer.activity.bill.view.MyBillListItem;
import com.fentavio.market.buyer.net.response.bean.Order;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.view.RHCViewHolder;

import java.util.LinkedHashMap;

/**
 * 我的消费记录
 */
public class MyBillListAdapter extends RHCRecyclerViewAdapter<Order, MyBillListItem> {

    /**
     * Maps each month label to the first adapter position bound for it. Entries are never removed,
     * so a month keeps the position that claimed it first.
     */
    private LinkedHashMap<String, Integer> monthMap = new LinkedHashMap<>();
    private RHCActivity rhcActivity;

    public MyBillListAdapter(RHCActivity context) {
        super(context);
        this.rhcActivity = context;
    }

    @Override
    protected void onUpdate(final Order object, MyBillListItem view, RHCViewHolder holder, int position) {
        view.setOrder(object);
        // getMonthName reads the header text that setOrder just wrote, so setOrder must run before
        // this lookup.
        if (!monthMap.containsKey(view.getMonthName())) {
            monthMap.put(view.getMonthName(), position);
        }
        // The month header shows only on the row whose position was recorded first for its month.
        view.setGroupFistItem(monthMap.containsValue(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("orderId", object.getOrderId());
                rhcActivity.startActivity(MyBillDescActivity.class, intent);
            }
        });
    }

    @Override
    protected MyBillListItem createViewTemplate(Context context, int viewType) {
        return new MyBillListItem(getContext());
    }
}

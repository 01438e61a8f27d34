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
import com.fentavio.market.util.StringUtils;

/**
 * 我的消费记录
 */
public class MyBillListAdapter extends RHCRecyclerViewAdapter<Order, MyBillListItem> {

    private RHCActivity rhcActivity;

    public MyBillListAdapter(RHCActivity context) {
        super(context);
        this.rhcActivity = context;
    }

    @Override
    protected void onUpdate(final Order object, MyBillListItem view, RHCViewHolder holder, int position) {
        view.setOrder(object);
        // getMonthName reads the header text that setOrder just wrote, so setOrder must run before
        // this check. The month header shows only on the first row of the list and on a row whose
        // month differs from the row above it, wherever refreshes have moved the rows.
        view.setGroupFistItem(position == 0 || !view.getMonthName().equals(
                StringUtils.toLocalMessageMonthFormat(getList().get(position - 1).getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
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

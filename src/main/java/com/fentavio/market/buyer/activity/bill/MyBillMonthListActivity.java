/*
 * Monthly bill screen that shows the bill list and total for one month and lets the user switch
 * months through a drop-down selector. The starting month comes from the optional "time" extra in
 * epoch milliseconds. That value goes to MyBillMonthListView.init together with an acceptor that
 * writes the month's total. The selector returns a month label, which is shown and converted into
 * the compact form that setTime receives.
 */
package com.fentavio.market.buyer.activity.bill;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.bill.view.MonthListLayoutSelector;
import com.fentavio.market.buyer.activity.bill.view.MyBillMonthListView;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.util.StringUtils;
import com.fentavio.market.view.Toolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MyBillMonthListActivity extends RHCActivity {
    private MyBillMonthListView lv_myBillMonth;

    private DrawerLayout layout_drawer;

    private Toolbar toolbar;

    private TextView tv_totalAmount;

    private TextView tv_month;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_bill_month_list;
    }

    @Override
    public void afterInitContentLayout() {
        lv_myBillMonth = (MyBillMonthListView) findViewById(R.id.lv_myBillMonth);
        layout_drawer = (DrawerLayout) findViewById(R.id.layout_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
        tv_month = (TextView) findViewById(R.id.tv_month);

        toolbar.getSubBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_drawer.openDrawer(Gravity.RIGHT);
            }
        });
        // 隐藏副按钮
        toolbar.setSubButtonShowable(false);
        findViewById(R.id.bt_monthSelector).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is built on every tap, so no selector state carries over between
                // openings.
                final MonthListLayoutSelector monthListLayoutSelector = new MonthListLayoutSelector(getContext());
                monthListLayoutSelector.setAcceptor(new RHCAcceptor.Acceptor1<String>() {
                    @Override
                    public void accept(String s, boolean isRunOnUiThread) {
                        tv_month.setText(s);
                        try {
                            // The selector's label is parsed as MM/yyyy and reformatted as yyyyMM,
                            // the form that setTime receives. A two-digit month, slash, four-digit
                            // year therefore becomes the year followed directly by the month.
                            lv_myBillMonth.setTime(new SimpleDateFormat("yyyyMM").format(
                                    new SimpleDateFormat("MM/yyyy").parse(s))
                            );
                        } catch (ParseException e) {
                            // tv_month has already been set, so if parsing fails the label shows
                            // the new month while the list keeps its previous one.
                            e.printStackTrace();
                        }
                    }
                });
                monthListLayoutSelector.showAsDropDown(findViewById(R.id.tagView));
            }
        });
        // Without "time" (the bill list's own month button) the current month is shown.
        lv_myBillMonth.init(getActivity(), getIntent().getLongExtra("time", System.currentTimeMillis()), new RHCAcceptor.Acceptor1<String>() {
            @Override
            public void accept(String s, boolean isRunOnUiThread) {
                // The total is shown as a negative amount: a minus sign in front of
                // StringUtils.toMoney's result.
                tv_totalAmount.setText("-" + StringUtils.toMoney(s));
            }
        });
        // The long is autoboxed, and DateFormat.format accepts a Number as epoch milliseconds. The
        // MM/yyyy pattern matches the one used to parse the selector's labels.
        tv_month.setText(new SimpleDateFormat("MM/yyyy").format(getIntent().getLongExtra("time", System.currentTimeMillis())));
    }

    @Override
    public void onBackPressed() {
        // Back closes the open right drawer first and leaves the screen only when the drawer is
        // closed.
        if (layout_drawer.isDrawerOpen(Gravity.RIGHT)) {
            layout_drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}

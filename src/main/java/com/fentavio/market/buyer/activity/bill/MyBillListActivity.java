/*
 * Bill list screen. It binds its views, starts the MyBillListView with this activity, and shows a
 * no-content panel whenever the list hides itself. Buttons lead to the month view and back to
 * home, and the loading view's retry reloads the list. Back closes the right-hand drawer before
 * leaving the screen.
 */
package com.fentavio.market.buyer.activity.bill;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.activity.bill.view.MyBillListHoverHeaderView;
import com.fentavio.market.buyer.activity.bill.view.MyBillListView;
import com.fentavio.market.buyer.activity.home.HomeActivity;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.view.Toolbar;

public class MyBillListActivity extends RHCActivity {
    private Toolbar toolbar;

    private MyBillListView lv_myBill;

    private DrawerLayout layout_drawer;

    private MyBillListHoverHeaderView bt_dateSelector;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_bill_list;
    }

    @Override
    public void afterInitContentLayout() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lv_myBill = (MyBillListView) findViewById(R.id.lv_myBill);
        layout_drawer = (DrawerLayout) findViewById(R.id.layout_drawer);
        bt_dateSelector = (MyBillListHoverHeaderView) findViewById(R.id.bt_dateSelector);

        // The selector is looked up again by id instead of through bt_dateSelector, but both refer
        // to the same view. No extras are passed, so the month screen starts on its default month.
        findViewById(R.id.bt_dateSelector).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyBillMonthListActivity.class);
            }
        });
        // This listener is attached before setSubButtonShowable(false) hides the sub button.
        toolbar.getSubBtnLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_drawer.openDrawer(Gravity.RIGHT);
            }
        });

        // 隐藏副按钮
        toolbar.setSubButtonShowable(false);
        // 初始化账单列表
        lv_myBill.init(getActivity());

        findViewById(R.id.bt_starNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeActivity.class);
                // finish removes this screen, so the new home screen replaces it instead of
                // stacking on top of it.
                finish();
            }
        });

        // 列表隐藏时显示无内容提示
        lv_myBill.setOnVisibilityChangeAcceport(new RHCAcceptor.Acceptor1<Integer>() {
            @Override
            public void accept(Integer integer, boolean isRunOnUiThread) {
                // Only GONE shows the placeholder; VISIBLE and INVISIBLE both hide it.
                findViewById(R.id.layout_noContent).setVisibility(integer == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        initLoadingView(toolbar, null, null, null, new RHCAcceptor.Acceptor() {
            @Override
            public void accept(boolean isRunOnUiThread) {
                lv_myBill.refresh();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open right drawer is closed first, so a Back press never leaves the screen while the
        // drawer is showing.
        if (layout_drawer.isDrawerOpen(Gravity.RIGHT)) {
            layout_drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}

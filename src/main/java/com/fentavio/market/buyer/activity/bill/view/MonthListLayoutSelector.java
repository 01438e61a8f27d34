/*
 * Popup list offering the current month and the four before it as MM/yyyy labels, building them on
 * a worker thread and then refreshing the list on the UI thread. Tapping a label hands it to the
 * acceptor, if one is set, and closes the popup.
 */
package com.fentavio.market.buyer.activity.bill.view;

import android.content.Context;
import android.view.View;

import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.widget.ListLinearSelector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 月份列表选择器
 */
public class MonthListLayoutSelector extends ListLinearSelector<String> {

    public MonthListLayoutSelector(Context context) {
        super(context);
        //加载时间列表
        new RHCThread.SubThread() {
            @Override
            public void run() {
                super.run();
                // Each pass takes a new Calendar and moves it back i months, so the labels run
                // newest first; Calendar.add rolls the year, so going back one month from January
                // gives December of the year before.
                for (int i = 0; i < 5; i++) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MONTH, 0 - i);
                    getList().add(new SimpleDateFormat("MM/yyyy").format(cal.getTime()));
                }
                // The list is filled off the UI thread, so the redraw is posted back to it.
                new RHCThread.UIThread(getContext()) {
                    @Override
                    public void run(Context context) {
                        refreshData();
                    }
                }.start();
            }
        }.start();
    }

    public RHCAcceptor.Acceptor1<String> acceptor;
    public void setAcceptor(RHCAcceptor.Acceptor1<String> acceptor) {
        this.acceptor = acceptor;
    }

    @Override
    protected String getText(final String data) {
        return data;
    }

    @Override
    protected View.OnClickListener getOnClickListener(final String data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptor != null) {
                    acceptor.accept(data, true);
                }
                dismiss();
            }
        };
    }
}

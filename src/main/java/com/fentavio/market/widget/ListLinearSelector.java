package com.fentavio.market.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.R;
import com.fentavio.market.core.RHCAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list shown under an anchor (showAsDropDown). Subclasses fill getList and call
 * refreshData on the UI thread; each row shows getText and calls getOnClickListener.
 */
public abstract class ListLinearSelector<T> extends RHCAlert {
    private final List<T> list = new ArrayList<>();
    // Set in onCreateContentView, which runs inside the RHCAlert constructor: no initializer.
    private ViewGroup rowsLayout;

    public ListLinearSelector(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(@NonNull Context context) {
        rowsLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.alert_rhc_list_linear_selector, null);
        return rowsLayout;
    }

    @Override
    protected int getLayoutGravity() {
        return Gravity.TOP;
    }

    @Override
    protected Techniques getShowAnimation() {
        return Techniques.SlideInDown;
    }

    @Override
    protected Techniques getDismissAnimation() {
        return Techniques.SlideOutUp;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Rebuilds the rows from getList. UI thread only.
     */
    public void refreshData() {
        rowsLayout.removeAllViews();
        for (T data : list) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_rhc_selector_item, rowsLayout, false);
            row.setText(getText(data));
            row.setOnClickListener(getOnClickListener(data));
            rowsLayout.addView(row);
        }
    }

    protected abstract String getText(T data);

    protected abstract View.OnClickListener getOnClickListener(T data);
}

package com.fentavio.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout that shows one view per item of its adapter. The adapter's data may be filled on
 * any thread; refreshContent redraws on the UI thread.
 */
public class ListLinearLayout extends LinearLayout {

    /**
     * Makes (onUpdateView(Context)) and fills (onUpdateView(view, data, position)) the item views.
     */
    public static abstract class Adapter<D, V extends View> {
        private final List<D> listData = new ArrayList<>();

        /**
         * @param listLinearLayout the layout this adapter is made for
         */
        public Adapter(ListLinearLayout listLinearLayout) {
        }

        protected abstract V onUpdateView(Context context);

        protected abstract void onUpdateView(V view, D data, int position);

        public List<D> getListData() {
            return listData;
        }

        public int getCount() {
            return listData.size();
        }
    }

    private Adapter adapter;

    public ListLinearLayout(Context context) {
        super(context);
    }

    public ListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Rebuilds the children from the adapter.
     */
    @SuppressWarnings("unchecked")
    public void refreshContent() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        List data = adapter.getListData();
        for (int i = 0; i < data.size(); i++) {
            View view = adapter.onUpdateView(getContext());
            adapter.onUpdateView(view, data.get(i), i);
            addView(view);
        }
    }
}

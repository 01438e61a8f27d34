package com.fentavio.market.buyer.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fentavio.market.buyer.util.RecyclerViewAdapterUtils;
import com.fentavio.market.core.RHCRecyclerViewAdapter;

import java.util.List;

/**
 * RecyclerView whose list data is the RHCRecyclerViewAdapter's list, also when the adapter is
 * wrapped in a RecyclerViewAdapterUtils.
 */
public class RHCRecyclerView extends RecyclerView {

    public RHCRecyclerView(Context context) {
        super(context);
    }

    public RHCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RHCRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private RHCRecyclerViewAdapter getRHCAdapter() {
        Adapter adapter = getAdapter();
        if (adapter instanceof RecyclerViewAdapterUtils) {
            adapter = ((RecyclerViewAdapterUtils) adapter).getInnerAdapter();
        }
        return (RHCRecyclerViewAdapter) adapter;
    }

    /**
     * The class only gives the type: the adapter is not cast to it (MyStarListView passes another
     * adapter's class).
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getListData(Class<? extends RHCRecyclerViewAdapter> adapterClass) {
        return getRHCAdapter().getList();
    }

    /**
     * Empties the list without redrawing.
     */
    public void clearListData() {
        getRHCAdapter().getList().clear();
    }

    public void clearListDataAndRefresh() {
        clearListData();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}

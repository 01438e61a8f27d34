/*
 * RecyclerView adapter base in which each item is a single view of type V. createViewTemplate
 * makes the view, and onUpdate fills it from the matching list element. The adapter's own list
 * drives both binding and getItemCount. The three framework methods are final, so subclasses
 * supply only creation and update.
 */
package com.fentavio.market.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavio.market.core.view.RHCViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RHCRecyclerViewAdapter<T, V extends View>
        extends RecyclerView.Adapter<RHCViewHolder> {

    /**
     * The live list is returned, so after changing it callers must call a notify method before
     * RecyclerView rebinds.
     */
    private List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }

    public Context getContext() {
        return context;
    }

    private Context context;

    public RHCRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final RHCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RHCViewHolder(createViewTemplate(getContext(), viewType));
    }

    protected abstract V createViewTemplate(Context context, int viewType);

    protected abstract void onUpdate(T t, V v, RHCViewHolder holder, int position);

    @Override
    public final void onBindViewHolder(RHCViewHolder holder, int position) {
        // The cast to V is unchecked. It holds as long as the holder's itemView is the view
        // createViewTemplate returned.
        onUpdate(list.get(position), (V)holder.itemView, holder, position);
    }

    @Override
    public final int getItemCount() {
        return list.size();
    }
}

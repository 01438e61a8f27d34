/*
 * A RecyclerView holder that keeps only the item view and adds no state of its own.
 */
package com.fentavio.market.core.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RHCRecyclerViewAdapter的ViewHolder, 只持有itemView.
 */
public class RHCViewHolder extends RecyclerView.ViewHolder {
    public RHCViewHolder(View itemView) {
        super(itemView);
    }
}

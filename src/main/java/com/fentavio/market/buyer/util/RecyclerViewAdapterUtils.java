/*
 * Presents headers, then the inner adapter's items, then footers, as one list to a RecyclerView.
 * Positions split into three bands by header count and inner item count. Header and footer view
 * types are negative numbers built from those bands, so onCreateViewHolder can tell them from
 * inner types and return the stored view. An observer registered in the constructor forwards the
 * inner adapter's notices, with positions moved past the headers.
 */
package com.fentavio.market.buyer.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its items and footer views after them. The
 * inner adapter's change notices are passed on, shifted by the number of headers.
 */
public class RecyclerViewAdapterUtils extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types are TYPE_HEADER plus the header index, and footer types are TYPE_FOOTER plus
     * the footer index. The inner adapter's own view types must stay outside these ranges, or
     * onCreateViewHolder would take them for headers or footers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public RecyclerViewAdapterUtils(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner position p is wrapper position p plus the header count: with 2 headers, a
                // change of 2 inner items from 3 becomes a change from wrapper position 5.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves of several items are not a single notice; redraw all of them.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 inner items and 1 footer: positions 0 and 1 give TYPE_HEADER
        // and TYPE_HEADER + 1, positions 2 to 6 ask the inner adapter for its positions 0 to 4,
        // and position 7 gives TYPE_FOOTER + 0.
        int innerCount = innerAdapter.getItemCount();
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        if (position >= headerViews.size() + innerCount) {
            return TYPE_FOOTER + position - headerViews.size() - innerCount;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            // The stored header view itself becomes the holder's item view; nothing is bound to it
            // later.
            return new RecyclerView.ViewHolder(headerViews.get(viewType - TYPE_HEADER)) {
            };
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new RecyclerView.ViewHolder(footerViews.get(viewType - TYPE_FOOTER)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer positions fall outside 0 to innerCount - 1 and are left unbound.
        int innerPosition = position - headerViews.size();
        if (innerPosition >= 0 && innerPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }
}

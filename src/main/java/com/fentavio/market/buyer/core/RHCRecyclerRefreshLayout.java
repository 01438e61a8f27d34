package com.fentavio.market.buyer.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.fentavio.market.buyer.util.RecyclerViewAdapterUtils;
import com.fentavio.market.buyer.view.RHCLoadWaitView;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCRecyclerViewAdapter;

/**
 * Pull-to-refresh layout with RHCLoadWaitView as its refresh view. A pull calls the refresh
 * acceptor. Around an RHCRecyclerView (initRefreshLayout) it also calls the load-more acceptor when
 * the list is scrolled to its end. setRefreshing(false) ends either of them.
 */
public class RHCRecyclerRefreshLayout extends RecyclerRefreshLayout {

    /**
     * What the list did last: REFRESHING for a pull refresh, LOADING for a next page.
     */
    public enum RefreshMode {
        LOADING, REFRESHING
    }

    private RefreshMode refreshMode = RefreshMode.REFRESHING;
    private RHCAcceptor.Acceptor onRefreshAcceptor;
    private RHCAcceptor.Acceptor onLoadMoreAcceptor;
    private boolean isLoadingMore;

    public RHCRecyclerRefreshLayout(Context context) {
        super(context);
        initViews();
    }

    public RHCRecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setRefreshView(new RHCLoadWaitView(getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshAcceptor != null) {
                    onRefreshAcceptor.accept(true);
                }
            }
        });
    }

    public void setRefreshMode(RefreshMode refreshMode) {
        this.refreshMode = refreshMode;
    }

    public RefreshMode getRefreshMode() {
        return refreshMode;
    }

    public void setOnRefreshAcceptor(RHCAcceptor.Acceptor onRefreshAcceptor) {
        this.onRefreshAcceptor = onRefreshAcceptor;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            isLoadingMore = false;
        }
    }

    private final Runnable refreshLoad = new Runnable() {
        @Override
        public void run() {
            onRefreshAcceptor.accept(true);
        }
    };

    /**
     * Shows the refresh view and posts the call of the refresh acceptor, as a pull does. Refreshes
     * asked for at the same moment start one load: a load posted and not yet started is dropped.
     * It does nothing before there is an acceptor.
     */
    public void refresh() {
        if (onRefreshAcceptor != null) {
            setRefreshing(true);
            removeCallbacks(refreshLoad);
            post(refreshLoad);
        }
    }

    /**
     * Puts the adapter on the list, wrapped in a RecyclerViewAdapterUtils for header and footer
     * views, and wires the pull to onRefresh and the end of the list to onLoadMore.
     */
    public void initRefreshLayout(RHCRecyclerView recyclerView, RHCRecyclerViewAdapter adapter,
                                  RHCAcceptor.Acceptor onRefresh, RHCAcceptor.Acceptor onLoadMore) {
        recyclerView.setAdapter(new RecyclerViewAdapterUtils(adapter));
        setOnRefreshAcceptor(onRefresh);
        this.onLoadMoreAcceptor = onLoadMore;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll down that reaches the end asks for more, once until
                // setRefreshing(false).
                if (dy > 0 && !isLoadingMore && !isRefreshing() && !recyclerView.canScrollVertically(1)
                        && onLoadMoreAcceptor != null) {
                    isLoadingMore = true;
                    onLoadMoreAcceptor.accept(true);
                }
            }
        });
    }
}

/*
 * Wraps a refresh layout, a RecyclerView and a row of pinned header views, and drives paged
 * loading into the adapter's list. A subclass calls initConfig with an adapter and a
 * SubPageControl. The refresh and load-more callbacks it registers reset or keep the page index
 * and call onRefresh, which asks the control for a page and appends the result in a UI-thread
 * task. In sub-page mode filterList drops rows already shown and sets the next page index from the
 * list size.
 */
package com.fentavio.market.buyer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentavio.market.buyer.R;
import com.fentavio.market.buyer.core.RHCRecyclerRefreshLayout;
import com.fentavio.market.buyer.core.RHCRecyclerView;
import com.fentavio.market.buyer.util.RecyclerViewAdapterUtils;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCConvertor;
import com.fentavio.market.core.RHCRecyclerViewAdapter;
import com.fentavio.market.core.RHCThread;
import com.fentavio.market.core.RHCViewParent;
import com.fentavio.market.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecyclerViewWithRefresh extends RelativeLayout implements RHCViewParent {
    private static final String TAG = "RecyclerViewWithRefresh";

    private RHCRecyclerRefreshLayout rhcRecyclerRefreshLayout;
    private RHCRecyclerView rhcRecyclerView;
    /**
     * Holds views placed above the list; only the hover-head methods below change it.
     */
    private LinearLayout hoverHeadLayout;

    public RecyclerViewWithRefresh(Context context) {
        super(context);
        initViews();
    }

    public RecyclerViewWithRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public RecyclerViewWithRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public RecyclerViewWithRefresh(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks the refresh layout to refresh on every attach, not only the first one.
        refresh();
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recycler_with_refresh, this, true);
        rhcRecyclerRefreshLayout = (RHCRecyclerRefreshLayout) findViewById(R.id.__rhcRecyclerRefreshLayout);
        hoverHeadLayout = (LinearLayout) findViewById(R.id.hoverHeadLayout);
        rhcRecyclerView = (RHCRecyclerView) findViewById(R.id.__rhcRecyclerView);
    }

    public void addHoverHeadView(View v) {
        hoverHeadLayout.addView(v);
    }

    public void removeHoverHeadView(View v) {
        // A view that is not a child is skipped rather than passed to removeView.
        if (hoverHeadLayout.indexOfChild(v) > -1) {
            hoverHeadLayout.removeView(v);
        }
    }

    public void removeAllHoverHeadView() {
        hoverHeadLayout.removeAllViews();
    }

    /**
     * Paging contract supplied by the subclass. Page index and size are strings; filterList parses
     * the size with Integer.valueOf, so a non-numeric size throws NumberFormatException and "0"
     * throws ArithmeticException. aClass is set by onRefresh and picks which adapter list
     * filterList measures.
     */
    public abstract class SubPageControl<T> {
        private Class<? extends RHCRecyclerViewAdapter> aClass;

        protected SubPageControl() {
        }

        abstract public void loadFromNet(RHCAcceptor.Acceptor1<List<T>> acceptor);

        abstract public String getPageIndex();

        abstract public void setPageIndex(String pageIndex);

        abstract public String getPageSize();

        protected boolean isSubPageMode() {
            // Returning false makes refresh clear and redraw the list, makes load-more only stop
            // the indicator, and appends whole pages without trimming.
            return true;
        }

        /**
         * Drops the items of the incoming page that are already shown in an unfinished last page
         * and advances the page index accordingly.
         */
        private synchronized List<T> filterList(RHCConvertor.Convertor<List<T>> currentList, List<T> preAddList) {
            List<T> products = currentList.convert();
            int listSize = getRecyclerView().getListData(aClass).size();
            int pageSize = Integer.valueOf(getPageSize());
            // Example with page size 10 and 23 rows shown: pageNum 2, pageStart 20, offset 3, so
            // the last page already holds 3 rows that the incoming page repeats.
            int pageNum = listSize / pageSize;
            int pageStart = pageNum * pageSize;
            int offset = listSize - pageStart;
            if (offset > 0) {
                // If the incoming page has no rows beyond those already shown, the empty list
                // returns before setPageIndex, so the page index stays unchanged.
                if (offset >= preAddList.size()) {
                    return new ArrayList<>();
                }
                // Continuing the example with 10 incoming rows, rows 3 to 9 are kept, 7 new ones.
                products = preAddList.subList(offset, preAddList.size());
            } else {
                products = preAddList;
            }
            // currentList is read before the append, so totalSize is the count after it: 7 + 23 =
            // 30, pageCount 3, next index "4". A total of 27 gives index "3", so the unfinished
            // page is requested again.
            int totalSize = products.size() + currentList.convert().size();
            int pageSizeAfter = Integer.valueOf(getPageSize());
            int pageCount = totalSize / pageSizeAfter;
            setPageIndex("" + (pageCount + 1));
            return products;
        }
    }

    private final <T, P extends RHCRecyclerViewAdapter> void onRefresh(SubPageControl<T> tSubPageControl, Class<P> aClass, RHCAcceptor.Acceptor afterRefreshAcceptor, RHCRecyclerRefreshLayout.RefreshMode refreshMode) {
        // Stored so filterList, called later for this page, measures the same adapter list that
        // gets appended to.
        tSubPageControl.aClass = aClass;
        tSubPageControl.loadFromNet(new RHCAcceptor.Acceptor1<List<T>>() {
            @Override
            public void accept(final List<T> ts, boolean isRunOnUiThread) {
                new RHCThread.UIThread(getContext()) {
                    @Override
                    public void run(Context context) {
                        // Mode and indicator are updated for every delivered page, including an
                        // empty one.
                        getRefreshLayout().setRefreshMode(refreshMode);
                        getRefreshLayout().setRefreshing(false);
                        if (tSubPageControl.isSubPageMode()) {
                            // filterList gets a Convertor instead of the list so it reads the
                            // adapter list when it runs; addAll appends only the rows it kept.
                            getRecyclerView().getListData(aClass).addAll(tSubPageControl.filterList(new RHCConvertor.Convertor<List<T>>() {
                                @Override
                                public List<T> convert() {
                                    return getRecyclerView().getListData(aClass);
                                }
                            }, ts));
                        } else {
                            getRecyclerView().getListData(aClass).addAll(ts);
                        }
                        getRecyclerView().notifyDataSetChanged();
                        // The caller's acceptor runs in a separate UIThread task after
                        // notifyDataSetChanged and is always passed true.
                        if (afterRefreshAcceptor != null) {
                            new RHCThread.UIThread(RecyclerViewWithRefresh.this.getContext()) {
                                @Override
                                public void run(Context context) {
                                    afterRefreshAcceptor.accept(true);
                                }
                            }.start();
                        }
                    }
                }.start();
            }
        });
    }

    public void refresh() {
        if (rhcRecyclerRefreshLayout != null) {
            rhcRecyclerRefreshLayout.refresh();
        }
    }

    public RHCRecyclerRefreshLayout getRefreshLayout() {
        return rhcRecyclerRefreshLayout;
    }

    public RHCRecyclerView getRecyclerView() {
        return rhcRecyclerView;
    }

    /**
     * Only the first call configures anything; once the adapter is set, later calls just set the
     * mode to LOADING. The acceptors passed in run after each page is appended, not when loading
     * starts.
     */
    protected final <T, P extends RHCRecyclerViewAdapter> void initConfig(RecyclerView.LayoutManager layoutManager,
                                                                          boolean isHasDividerLine,
                                                                          final P rhcRecyclerViewAdapter,
                                                                          final RHCAcceptor.Acceptor onRefreshAcceptor,
                                                                          final RHCAcceptor.Acceptor onLoadMoreAcceptor,
                                                                          View headerView, View footerView,
                                                                          final SubPageControl<T> tSubPageControl) {
        getRefreshLayout().setRefreshMode(RHCRecyclerRefreshLayout.RefreshMode.LOADING);
        if (rhcRecyclerView.getAdapter() == null) {
            if (isHasDividerLine) {
                RecyclerViewUtils.addItemDividerLine(rhcRecyclerView);
            }
            rhcRecyclerRefreshLayout.initRefreshLayout(rhcRecyclerView, rhcRecyclerViewAdapter, new RHCAcceptor.Acceptor() {
                @Override
                public void accept(boolean isRunOnUiThread) {
                    RHCRecyclerRefreshLayout.RefreshMode currentRefreshMode = getRefreshLayout().getRefreshMode();
                    // A refresh always restarts from page "1" with an emptied list, so filterList
                    // sees zero rows and keeps the whole page.
                    tSubPageControl.setPageIndex("1");
                    Log.d(TAG, "refreshAcceptor-->" + new Date());
                    if (tSubPageControl.isSubPageMode()) {
                        getRecyclerView().clearListData();
                    } else {
                        getRecyclerView().clearListDataAndRefresh();
                    }
                    // The adapter's runtime class is the key getListData uses in onRefresh and
                    // filterList.
                    onRefresh(tSubPageControl, rhcRecyclerViewAdapter.getClass(), onRefreshAcceptor, RHCRecyclerRefreshLayout.RefreshMode.REFRESHING);
                }
            }, new RHCAcceptor.Acceptor() {
                @Override
                public void accept(boolean isRunOnUiThread) {
                    // Without sub-pages there is no next page to load, so load-more only stops the
                    // indicator.
                    if (!tSubPageControl.isSubPageMode()) {
                        getRefreshLayout().setRefreshing(false);
                    } else {
                        onRefresh(tSubPageControl, rhcRecyclerViewAdapter.getClass(), onLoadMoreAcceptor, RHCRecyclerRefreshLayout.RefreshMode.LOADING);
                    }
                }
            });
            // Header and footer are added only when the adapter set by initRefreshLayout is a
            // RecyclerViewAdapterUtils; otherwise they are not added.
            if (headerView != null && rhcRecyclerView.getAdapter() instanceof RecyclerViewAdapterUtils) {
                ((RecyclerViewAdapterUtils) rhcRecyclerView.getAdapter()).addHeaderView(headerView);
            }
            if (footerView != null && rhcRecyclerView.getAdapter() instanceof RecyclerViewAdapterUtils) {
                ((RecyclerViewAdapterUtils) rhcRecyclerView.getAdapter()).addFooterView(footerView);
            }
            rhcRecyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    final public void initAttrs(AttributeSet attrs) {

    }

    /**
     * Optional visibility listener; when null, no one is notified.
     */
    private RHCAcceptor.Acceptor1<Integer> onVisibilityChangeAcceport;

    public void setOnVisibilityChangeAcceport(RHCAcceptor.Acceptor1<Integer> onVisibilityChangeAcceport) {
        this.onVisibilityChangeAcceport = onVisibilityChangeAcceport;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (onVisibilityChangeAcceport != null) {
            // Called after every setVisibility with the new value and true, even if the value did
            // not change.
            onVisibilityChangeAcceport.accept(visibility, true);
        }
    }
}

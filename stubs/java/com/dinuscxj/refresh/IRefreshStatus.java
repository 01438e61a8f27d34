/*
 * Stands in for com.dinuscxj:recyclerrefreshlayout (not served to this build): the states a
 * refresh view of RecyclerRefreshLayout is told about.
 */
package com.dinuscxj.refresh;

public interface IRefreshStatus {
    /** Back to the start: no pull, no refresh. */
    void reset();

    /** The refresh runs. */
    void refreshing();

    /** Pulled, but not far enough to refresh on release. */
    void pullToRefresh();

    /** Pulled far enough: releasing starts a refresh. */
    void releaseToRefresh();

    /**
     * @param pullDistance the distance pulled, in px
     * @param pullProgress pullDistance divided by the distance that starts a refresh
     */
    void pullProgress(float pullDistance, float pullProgress);
}

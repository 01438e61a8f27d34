/*
 * Stands in for com.dinuscxj:recyclerrefreshlayout (not served to this build), with the part of
 * its API the app uses: a ViewGroup holding one content child and a refresh view above it. Pulling
 * the content down while it is at its top moves it down and shows the refresh view; releasing
 * past the refresh distance starts a refresh and calls the OnRefreshListener.
 */
package com.dinuscxj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class RecyclerRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private View refreshView;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private int offset;
    private final int touchSlop;
    private final int refreshDistance;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshView(View view, ViewGroup.LayoutParams layoutParams) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        addView(view, layoutParams);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the refresh state. Like the library, this does not call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            // The content jumps straight to the refresh position here, with no animation, whereas
            // the library animates it there.
            offset = getRefreshViewHeight();
            if (refreshView instanceof IRefreshStatus) {
                ((IRefreshStatus) refreshView).refreshing();
            }
            if (notify && onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            offset = 0;
            if (refreshView instanceof IRefreshStatus) {
                ((IRefreshStatus) refreshView).reset();
            }
        }
        requestLayout();
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != refreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getRefreshViewHeight() {
        return refreshView == null || refreshView.getMeasuredHeight() == 0 ? refreshDistance : refreshView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View target = getTarget();
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        if (target != null) {
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            width = target.getMeasuredWidth();
            height = target.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width + paddingH, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + paddingV, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingH), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingV), MeasureSpec.EXACTLY));
        }
        if (refreshView != null) {
            refreshView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingH), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
        }
        if (refreshView != null) {
            int refreshTop = top + offset - refreshView.getMeasuredHeight();
            refreshView.layout(left, refreshTop, left + refreshView.getMeasuredWidth(), refreshTop + refreshView.getMeasuredHeight());
        }
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - initialY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int pulled = (int) Math.max(0, (ev.getY() - initialY) / 2);
                boolean wasPulled = offset > 0;
                boolean wasPastDistance = offset >= refreshDistance;
                offset = pulled;
                if (refreshView instanceof IRefreshStatus) {
                    IRefreshStatus status = (IRefreshStatus) refreshView;
                    status.pullProgress(pulled, pulled / (float) refreshDistance);
                    if (offset >= refreshDistance && !wasPastDistance) {
                        status.releaseToRefresh();
                    } else if (offset > 0 && offset < refreshDistance && (wasPastDistance || !wasPulled)) {
                        status.pullToRefresh();
                    }
                }
                requestLayout();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (offset >= refreshDistance) {
                    setRefreshing(true, true);
                } else {
                    offset = 0;
                    if (refreshView instanceof IRefreshStatus) {
                        ((IRefreshStatus) refreshView).reset();
                    }
                    requestLayout();
                }
                return true;
        }
        return false;
    }
}

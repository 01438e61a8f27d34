/*
 * Header status view for a pull-to-refresh layout. It shows one image that turns half a circle
 * when a pull callback arrives, turns back on the release callback, and swaps to a frame-animated
 * spinner while refreshing. Every constructor calls initViews, which inflates the layout and
 * builds both rotations, so refreshView and the animations exist before any IRefreshStatus
 * callback. The callbacks share only refreshView and its current Animation, which they compare
 * against the two stored rotations before starting another.
 */
package com.fentavio.market.buyer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dinuscxj.refresh.IRefreshStatus;
import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCViewParent;

public class RHCLoadWaitView extends LinearLayout implements IRefreshStatus, RHCViewParent {


    /**
     * Length in milliseconds of each half turn, used by both rotations.
     */
    private static final int ANIMATION_DURATION = 150;
    private static final Interpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();
    private Animation mRotateAnimation;
    private Animation mResetRotateAnimation;
    private ImageView refreshView;

    public RHCLoadWaitView(Context context) {
        super(context);
        initViews();
    }

    public RHCLoadWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initViews();
    }

    public RHCLoadWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initViews();
    }

    @TargetApi(21)
    public RHCLoadWaitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
        initViews();
    }

    private void initAnimation() {
        // Turns from 0 to -180 degrees about the image centre (0.5 of its own width and height).
        // setFillAfter holds -180 after it ends instead of snapping back.
        mRotateAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        // The reverse turn, from -180 back to 0, so it continues from the forward turn's held
        // angle without a jump.
        mResetRotateAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    @Override
    public void reset() {
        refreshView.clearAnimation();
        refreshView.setImageDrawable(getResources().getDrawable(R.drawable.default_ptr_flip));
    }

    @Override
    public void refreshing() {
        refreshView.clearAnimation();
        // The cast needs R.drawable.spinner to resolve to an AnimationDrawable, or a
        // ClassCastException is thrown.
        AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.spinner);
        drawable.start();

        this.refreshView.setImageDrawable(drawable);
    }

    @Override
    public void pullToRefresh() {
        // Starts the forward turn only when no animation or the reverse turn is attached, so
        // repeated pull callbacks don't restart a turn already running or held at -180.
        if (refreshView.getAnimation() == null || refreshView.getAnimation() == mResetRotateAnimation) {
            refreshView.clearAnimation();
            refreshView.startAnimation(mRotateAnimation);
        }
    }

    @Override
    public void releaseToRefresh() {
        // Reverses only while the forward turn is current; in any other state the image is left as
        // it is.
        if (mRotateAnimation == refreshView.getAnimation()) {
            refreshView.clearAnimation();
            refreshView.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public void pullProgress(float pullDistance, float pullProgress) {

    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_waiting_refresh, this, true);

        refreshView = (ImageView) findViewById(R.id.image);
        refreshView.setScaleType(ImageView.ScaleType.CENTER);

        refreshView.setImageResource(R.drawable.default_ptr_flip);
        initAnimation();
    }

    @Override
    public void initAttrs(AttributeSet attrs) {

    }
}

/*
 * Popup base that fills the screen with a tinted backdrop and places subclass content on it at a
 * chosen gravity. The constructor builds everything. Each show path calls beforeShow, clears the
 * dismissing flag and plays the show animation once the content is laid out. dismiss animates
 * first and then closes through dismissNow, which also drops the finish listener that
 * showAtActivity registers on an RHCActivity, so a finishing activity closes the alert at once.
 */
package com.fentavio.market.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fentavio.market.R;
import com.nineoldandroids.animation.Animator;

/**
 * 弹出框父类. The content is built in the constructor (onCreateContentView) and laid on a
 * full-screen backdrop; a tap on the backdrop dismisses. Show and dismiss play the YoYo
 * Techniques the subclass returns on getAnimationContent.
 */
public abstract class RHCAlert extends PopupWindow {

    private Context context;
    private FrameLayout rootLayout;
    private View contentLayout;
    /**
     * Animation length in milliseconds, for both show and dismiss.
     */
    private long timeAnimation = 300;
    /**
     * Set while the dismiss animation plays, so further dismiss calls do nothing.
     */
    private boolean dismissing = false;
    private RHCActivity finishOwner;

    public RHCAlert(Context context) {
        super(context);
        this.context = context;
        rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundResource(R.color.rhc_transparent_level_9);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Called from the constructor, before any subclass field initialisers have run, so the
        // subclass must not rely on its own fields here.
        contentLayout = onCreateContentView(context);
        // Clickable content takes its own taps, so only taps on the backdrop reach the dismissing
        // listener.
        contentLayout.setClickable(true);
        FrameLayout.LayoutParams params;
        if (contentLayout.getLayoutParams() != null) {
            // The content's own width and height are kept; only the gravity is replaced.
            params = new FrameLayout.LayoutParams(contentLayout.getLayoutParams());
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = getLayoutGravity();
        rootLayout.addView(contentLayout, params);
        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected abstract View onCreateContentView(@NonNull Context context);

    protected Techniques getShowAnimation() {
        return Techniques.SlideInUp;
    }

    protected Techniques getDismissAnimation() {
        return Techniques.SlideOutDown;
    }

    /**
     * The view the animations run on; default the whole content.
     */
    protected View getAnimationContent(View contentLayout) {
        return contentLayout;
    }

    /**
     * Where the content sits on the screen.
     */
    protected int getLayoutGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Called just before the alert shows.
     */
    public void beforeShow() {
    }

    public void setTimeAnimation(int timeAnimation) {
        this.timeAnimation = timeAnimation;
    }

    /**
     * The backdrop behind the content.
     */
    public void setBackgroundResourse(int res) {
        rootLayout.setBackgroundResource(res);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows the alert over the whole activity. It is dismissed when an RHCActivity finishes.
     */
    public void showAtActivity(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        // Without a window token the popup cannot attach. The retry is posted to the decor view
        // and repeats until the window is attached or the activity is finishing.
        if (decorView.getWindowToken() == null) {
            // Not attached yet: show once the window is there.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    showAtActivity(activity);
                }
            });
            return;
        }
        if (activity instanceof RHCActivity) {
            finishOwner = (RHCActivity) activity;
            // The key holds the alert's identity hash, so several alerts on one activity keep
            // separate listeners, and showing the same alert again replaces its own.
            finishOwner.registListener(finishKey(), new RHCActivity.OnFinishListener() {
                @Override
                public void finish(RHCActivity rhcActivity) {
                    // The activity is closing, so the popup goes at once, without the dismiss
                    // animation.
                    dismissNow();
                }
            });
        }
        showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        beforeShow();
        // Cleared so an alert dismissed earlier can be dismissed again after this show.
        dismissing = false;
        super.showAtLocation(parent, gravity, x, y);
        playShowAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        beforeShow();
        dismissing = false;
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        playShowAnimation();
    }

    private void playShowAnimation() {
        final View animationContent = getAnimationContent(contentLayout);
        // After the layout pass, so the slide distances are known.
        animationContent.setVisibility(View.INVISIBLE);
        // Hidden until then, so the content does not flash at its final place before the slide
        // starts.
        animationContent.post(new Runnable() {
            @Override
            public void run() {
                animationContent.setVisibility(View.VISIBLE);
                YoYo.with(getShowAnimation()).duration(timeAnimation).playOn(animationContent);
            }
        });
    }

    /**
     * Plays the dismiss animation, then closes.
     */
    @Override
    public void dismiss() {
        if (!isShowing()) {
            // Not showing: only the finish listener registration is dropped.
            dismissNow();
            return;
        }
        // A second tap on the backdrop while the animation runs does not restart it.
        if (dismissing) {
            return;
        }
        dismissing = true;
        YoYo.with(getDismissAnimation()).duration(timeAnimation).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissNow();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).playOn(getAnimationContent(contentLayout));
    }

    private void dismissNow() {
        dismissing = false;
        if (finishOwner != null) {
            // Unregistering from inside the finish listener is allowed, since RHCActivity calls
            // listeners from a copy of its map.
            finishOwner.unRegistListener(finishKey(), RHCActivity.OnFinishListener.class);
            finishOwner = null;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // the window is already gone with its activity
        }
    }

    private String finishKey() {
        return RHCAlert.class.getName() + "@" + System.identityHashCode(this);
    }
}

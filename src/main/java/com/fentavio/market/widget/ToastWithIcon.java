/*
 * A builder that stores text, icon and duration, then turns them into a Toast with a custom view
 * in showAtActivity. Unless set otherwise, the icon is the right icon and the duration is short.
 */
package com.fentavio.market.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavio.market.R;

/**
 * A Toast with an icon over its text, built with chained setters. Being a Toast, it stays on
 * screen when the activity finishes right after showing it.
 */
public class ToastWithIcon {

    public enum DismissMode {
        SHORT, LONG
    }

    private final Context context;
    private String contentText;
    @DrawableRes
    private int icon = R.drawable.view_rhc_icon_right;
    private DismissMode dismissMode = DismissMode.SHORT;

    private ToastWithIcon(Context context) {
        // Keeps the application context, so a toast built from an activity holds no reference to
        // it.
        this.context = context.getApplicationContext();
    }

    public static ToastWithIcon init(Context context) {
        return new ToastWithIcon(context);
    }

    public ToastWithIcon setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public ToastWithIcon setRightIcon() {
        return setIcon(R.drawable.view_rhc_icon_right);
    }

    public ToastWithIcon setWrongIcon() {
        return setIcon(R.drawable.view_rhc_icon_wrong);
    }

    public ToastWithIcon setHeartIcon() {
        return setIcon(R.drawable.view_rhc_icon_heart);
    }

    public ToastWithIcon setIcon(@DrawableRes int icon) {
        this.icon = icon;
        return this;
    }

    public ToastWithIcon setDismissMode(DismissMode dismissMode) {
        this.dismissMode = dismissMode;
        return this;
    }

    /**
     * Shows the toast; from another thread it is posted to the main thread.
     */
    public void showAtActivity(Activity activity) {
        // The activity parameter is not read; the toast is inflated from the stored application
        // context.
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // The fields are read when the runnable runs, so from another thread a setter
                // called after showAtActivity but before the posted run still takes effect.
                View view = LayoutInflater.from(context).inflate(R.layout.view_rhc_toast_with_icon, null);
                ((ImageView) view.findViewById(R.id.view_rhc_toastIcon)).setImageResource(icon);
                ((TextView) view.findViewById(R.id.view_rhc_toastText)).setText(contentText);
                Toast toast = new Toast(context);
                toast.setView(view);
                // Centred with no offset, in place of the default toast position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                // Only LONG maps to Toast.LENGTH_LONG; anything else, null included, is short.
                toast.setDuration(dismissMode == DismissMode.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}

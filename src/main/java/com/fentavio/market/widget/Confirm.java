/*
 * A static list tracks each Confirm between showAtActivity and its dismissal. Showing adds it, the
 * dismiss listener set in the constructor removes it, and cancelAll dismisses a snapshot of the
 * list. onCreateContentView builds the dialog and wires both buttons to the listener fields, which
 * are read at click time, so listeners may be set before or after showing. The text setters write
 * straight into the views found there.
 */
package com.fentavio.market.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.R;
import com.fentavio.market.core.RHCAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * Centred dialog with a title, a sub title and no/yes buttons, built with chained setters. Yes only
 * calls its listener (with the yes button), so the caller decides when to close; no closes after
 * its listener. cancelAll closes every open Confirm.
 */
public class Confirm extends RHCAlert {
    /**
     * Every access is synchronized on the list itself.
     */
    private static final List<Confirm> showingConfirms = new ArrayList<>();

    private TextView titleText;
    private TextView subTitleText;
    private TextView btYes;
    private TextView btNo;
    private View.OnClickListener onClickBtYesListener;
    private View.OnClickListener onClickBtNoListener;

    public Confirm(Context context) {
        super(context);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Showing the same Confirm twice adds two entries; each dismissal removes one.
                synchronized (showingConfirms) {
                    showingConfirms.remove(Confirm.this);
                }
            }
        });
    }

    public static Confirm init(Context context) {
        return new Confirm(context);
    }

    public static void cancelAll() {
        List<Confirm> confirms;
        synchronized (showingConfirms) {
            // Dismissing fires the listener that removes from this list, so iterating the live
            // list would throw ConcurrentModificationException; the copy is dismissed outside the
            // lock instead.
            confirms = new ArrayList<>(showingConfirms);
        }
        for (Confirm confirm : confirms) {
            confirm.dismiss();
        }
    }

    @Override
    protected View onCreateContentView(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_rhc_confirm, null);
        // Inflating with a null parent drops the root's layout_ params, so the width comes from
        // the dimen and the height wraps the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.view_rhc_confirm_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        titleText = (TextView) view.findViewById(R.id.view_rhc_confirmTitle);
        subTitleText = (TextView) view.findViewById(R.id.view_rhc_confirmSubTitle);
        btYes = (TextView) view.findViewById(R.id.view_rhc_confirmYes);
        btNo = (TextView) view.findViewById(R.id.view_rhc_confirmNo);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a yes listener, yes just closes; with one, closing is left to the
                // listener.
                if (onClickBtYesListener != null) {
                    onClickBtYesListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBtNoListener != null) {
                    onClickBtNoListener.onClick(v);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected Techniques getShowAnimation() {
        return Techniques.ZoomIn;
    }

    @Override
    protected Techniques getDismissAnimation() {
        return Techniques.ZoomOut;
    }

    @Override
    protected int getLayoutGravity() {
        return Gravity.CENTER;
    }

    public Confirm setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public Confirm setSubTitle(String subTitle) {
        subTitleText.setText(subTitle);
        return this;
    }

    public Confirm setSubHtmlTitle(String html) {
        subTitleText.setText(Html.fromHtml(html));
        return this;
    }

    public Confirm setOnClickBtYesListener(View.OnClickListener onClickBtYesListener) {
        this.onClickBtYesListener = onClickBtYesListener;
        return this;
    }

    public Confirm setOnClickBtNoListener(View.OnClickListener onClickBtNoListener) {
        this.onClickBtNoListener = onClickBtNoListener;
        return this;
    }

    public Confirm setBt_yes(String text) {
        btYes.setText(text);
        return this;
    }

    public Confirm setBt_no(String text) {
        btNo.setText(text);
        return this;
    }

    @Override
    public void showAtActivity(Activity activity) {
        synchronized (showingConfirms) {
            showingConfirms.add(this);
        }
        super.showAtActivity(activity);
    }
}

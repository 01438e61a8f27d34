/*
 * Alert offering two payment options and a cancel button; it slides up on show and down on
 * dismiss. The NH and RH pay listeners come in through the constructor or the setters and are read
 * only at click time. Each pay button forwards the click to its listener and then dismisses the
 * alert.
 */
package com.fentavio.market.buyer.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCAlert;

public class PayTypeOptionAlert extends RHCAlert{
    public void setOnClickNHPayListener(View.OnClickListener onClickNHPayListener) {
        this.onClickNHPayListener = onClickNHPayListener;
    }

    /**
     * Read only when bt_nhPay is clicked, so replacing it after the view is built still takes
     * effect.
     */
    private View.OnClickListener onClickNHPayListener;

    public void setOnClickRHPayListener(View.OnClickListener onClickRHPayListener) {
        this.onClickRHPayListener = onClickRHPayListener;
    }

    private View.OnClickListener onClickRHPayListener;

    public PayTypeOptionAlert(Context context, View.OnClickListener onClickNHPayListener, View.OnClickListener onClickRHPayListener) {
        super(context);
        this.onClickNHPayListener = onClickNHPayListener;
        this.onClickRHPayListener = onClickRHPayListener;
    }

    @Override
    protected View onCreateContentView(@NonNull Context context) {
        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_pay_type_option, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The content spans the full width, and its height wraps the buttons.
        contentLayout.setLayoutParams(layoutParams);

        contentLayout.findViewById(R.id.bt_rhPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing and the alert stays open; dismiss only
                // follows a listener call.
                if(onClickRHPayListener != null){
                    onClickRHPayListener.onClick(v);
                    dismiss();
                }
            }
        });

        contentLayout.findViewById(R.id.bt_nhPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickNHPayListener != null){
                    onClickNHPayListener.onClick(v);
                    dismiss();
                }
            }
        });

        contentLayout.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without calling either pay listener.
                dismiss();
            }
        });

        return contentLayout;
    }

    @Override
    protected Techniques getDismissAnimation() {
        return Techniques.SlideOutDown;
    }

    @Override
    protected Techniques getShowAnimation() {
        return Techniques.SlideInUp;
    }
}

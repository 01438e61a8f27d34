/*
 * Bottom alert offering repair and delete actions for a bank card, plus a cancel button. The
 * caller supplies both click listeners through the constructor or the setters. The buttons read
 * the listener fields at click time, so a setter called after the view is built still takes
 * effect. The alert slides up from the bottom when shown and back down when dismissed.
 */
package com.fentavio.market.buyer.activity.bankCard.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.buyer.R;
import com.fentavio.market.core.RHCAlert;

public class BankCardOptionAlert extends RHCAlert {
    private View.OnClickListener onClickRepairListener;
    private View.OnClickListener onClickDeleteListener;

    public void setOnClickRepairListener(View.OnClickListener onClickRepairListener) {
        this.onClickRepairListener = onClickRepairListener;
    }

    public void setOnClickDeleteListener(View.OnClickListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    public BankCardOptionAlert(Context context, View.OnClickListener onClickRepairListener, View.OnClickListener onClickDeleteListener) {
        super(context);
        this.onClickRepairListener = onClickRepairListener;
        this.onClickDeleteListener = onClickDeleteListener;
    }

    @Override
    protected View onCreateContentView(@NonNull Context context) {
        // Inflating with a null parent means the root's own layout attributes are not applied. The
        // params set next come from code instead: full width, with the height wrapping the
        // buttons.
        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alert_bank_card_option, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentLayout.setLayoutParams(layoutParams);
        contentLayout.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用删除监听器
                if (onClickDeleteListener != null) {
                    // The listener runs before dismiss. When no delete listener is set, the tap is
                    // ignored and the alert stays open.
                    onClickDeleteListener.onClick(v);
                    // 隐藏弹窗
                    dismiss();
                }
            }
        });

        contentLayout.findViewById(R.id.bt_repair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用修改监听器
                if (onClickRepairListener != null) {
                    // Same rule as delete: without a repair listener the tap does nothing and the
                    // alert is not dismissed.
                    onClickRepairListener.onClick(v);
                    // 隐藏弹窗
                    dismiss();
                }
            }
        });

        contentLayout.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always dismisses and calls neither listener.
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

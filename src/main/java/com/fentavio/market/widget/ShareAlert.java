/*
 * Each of the five buttons is bound, by its position in buttonIds, to the listener at the same
 * index of the array that setOnClickListeners builds, so the two orders must match. The success
 * and fail helpers show a ToastWithIcon, passing the context as an Activity only when it is one.
 */
package com.fentavio.market.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.R;
import com.fentavio.market.core.RHCAlert;

/**
 * Bottom sheet with the five share platforms (QQ, WeChat, Qzone, Sina Weibo, WeChat moments). A tap
 * calls that platform's listener and closes the sheet; the caller does the share.
 */
public class ShareAlert extends RHCAlert {
    private View.OnClickListener[] onClickListeners;

    public ShareAlert(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(@NonNull Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_rhc_share, null);
        int[] buttonIds = {R.id.view_rhc_shareQQ, R.id.view_rhc_shareWeixin, R.id.view_rhc_shareQzone,
                R.id.view_rhc_shareSina, R.id.view_rhc_shareWeixinCircle};
        for (int i = 0; i < buttonIds.length; i++) {
            // A final copy of i for the click listener to capture.
            final int index = i;
            view.findViewById(buttonIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before setOnClickListeners is called, or for a platform given null, a tap
                    // only closes the sheet.
                    if (onClickListeners != null && onClickListeners[index] != null) {
                        onClickListeners[index].onClick(v);
                    }
                    dismiss();
                }
            });
        }
        view.findViewById(R.id.view_rhc_shareCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected Techniques getShowAnimation() {
        return Techniques.SlideInUp;
    }

    @Override
    protected Techniques getDismissAnimation() {
        return Techniques.SlideOutDown;
    }

    public ShareAlert setOnClickListeners(View.OnClickListener qq, View.OnClickListener weixin,
                                          View.OnClickListener qzone, View.OnClickListener sina,
                                          View.OnClickListener weixinCircle) {
        // The array order follows the parameters: qq 0, weixin 1, qzone 2, sina 3, weixinCircle 4,
        // the same order as buttonIds.
        this.onClickListeners = new View.OnClickListener[]{qq, weixin, qzone, sina, weixinCircle};
        return this;
    }

    public void showSuccessToast() {
        ToastWithIcon.init(getContext()).setRightIcon().setContentText("分享成功！").showAtActivity(getActivity());
    }

    public void showFailToast() {
        ToastWithIcon.init(getContext()).setWrongIcon().setContentText("分享失败！").showAtActivity(getActivity());
    }

    private Activity getActivity() {
        // A context that only wraps an Activity yields null here.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }
}

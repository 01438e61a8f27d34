/*
 * View subclass that adds nothing beyond forwarding each of View's four constructors.
 */
package com.fentavio.market.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class RHCView extends View {
    public RHCView(Context context) {
        super(context);
    }

    public RHCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RHCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the TargetApi marking;
     * callers must guard against older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RHCView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

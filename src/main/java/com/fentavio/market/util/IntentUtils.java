package com.fentavio.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentavio.market.core.RHCActivity;

/**
 * 常用跳转.
 */
public class IntentUtils {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StringUtils.convertCompact(phone)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Back on the top RHCActivity, as the Back key does.
     */
    public static void goBack() {
        RHCActivity activity = RHCActivity.getTopActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}

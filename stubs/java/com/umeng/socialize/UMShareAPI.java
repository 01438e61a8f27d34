/*
 * Stand-in for Umeng's com.umeng.socialize.UMShareAPI. The stand-in ShareAction goes through
 * Android's share chooser, which returns nothing to collect, so onActivityResult does nothing.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

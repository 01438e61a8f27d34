/*
 * Stand-in for Umeng's com.umeng.socialize.media.WBShareCallBackActivity (Sina Weibo's return
 * screen). Shares go through Android's chooser here, so there is nothing to take back: it closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

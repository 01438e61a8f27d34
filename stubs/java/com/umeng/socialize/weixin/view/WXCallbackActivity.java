/*
 * Stand-in for Umeng's com.umeng.socialize.weixin.view.WXCallbackActivity (WeChat's return
 * screen). Shares go through Android's chooser here, so there is nothing to take back: it closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

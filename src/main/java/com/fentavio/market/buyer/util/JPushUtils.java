/*
 * Hooks an RHCActivity's resume and pause events to JPushInterface.onResume and onPause by
 * registering two listeners, both under the key string JPushUtils.class.toString(). An exception
 * from onResume is only printed.
 */
package com.fentavio.market.buyer.util;

import cn.jpush.android.api.JPushInterface;

import com.fentavio.market.core.RHCActivity;

public class JPushUtils {

    public static void init(RHCActivity activity){

        activity.registListener(JPushUtils.class.toString(), new RHCActivity.OnResumeListener() {
            @Override
            public void onResume(RHCActivity rhcActivity) {
                try {
                    JPushInterface.onResume(rhcActivity);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        activity.registListener(JPushUtils.class.toString(), new RHCActivity.OnPauseListener() {
            @Override
            public void onPause(RHCActivity rhcActivity) {
                // This call has no try/catch, unlike the resume one, so its exceptions reach
                // whatever invokes the listener.
                JPushInterface.onPause(rhcActivity);
            }
        });

    }

}

/*
 * Runs at process start: it installs MultiDex and then initializes the buyer Config with the
 * application.
 */
package com.fentavio.market.buyer;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.fentavio.market.buyer.core.Config;

public class BootStrapApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        Config.init(this);
    }
}

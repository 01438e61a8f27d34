package com.fentavio.market.core;

import android.os.Environment;

import java.io.File;

/**
 * 公共配置. Needs no Context, so it can be read from field initialisers.
 */
public class Config {

    /**
     * The app's working folder on external storage (pictures taken and cropped); created when
     * missing.
     */
    public static File getRhcDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "rhc");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

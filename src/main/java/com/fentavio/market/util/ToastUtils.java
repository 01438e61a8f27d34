/*
 * Shows short toasts one at a time from any thread. Every toast action runs on the main looper,
 * and the last toast is kept in a static field.
 */
package com.fentavio.market.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示. One toast at a time; callable from any thread.
 */
public class ToastUtils {

    private static Toast toast;

    public static void showShort(final Context context, final CharSequence msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancelling the old toast lets the new message replace it at once instead of
                    // queueing behind it.
                    toast.cancel();
                }
                // The application context keeps the static toast from holding on to an activity.
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void cancel() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

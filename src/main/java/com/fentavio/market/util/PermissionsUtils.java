/*
 * Requests the runtime permissions an activity still lacks and then calls back.
 * autoRequestPermission filters the list down to the ungranted ones. If none remain, or the device
 * predates Android 6, it calls onDone straight away. Otherwise, in an RHCActivity it waits for the
 * permission result through a listener registered under this class's name; in any other activity
 * it calls onDone right after issuing the request.
 */
package com.fentavio.market.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限.
 */
public class PermissionsUtils {

    /**
     * Camera (photo, QR), storage (rhc dir), location (company lookup).
     */
    public static final String[] DEFAULT_REQUEST_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Only results that carry this code end the wait in the registered listener.
     */
    private static final int REQUEST_CODE = 1985;

    /**
     * Asks for the permissions not granted yet. onDone runs once the answer is in, whatever it is:
     * at once when all are granted (or below Android 6), else from the activity's
     * onRequestPermissionsResult.
     */
    public static void autoRequestPermission(Activity activity, final RHCAcceptor.Acceptor onDone, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onDone.accept(true);
            return;
        }
        // The listener is registered before the request is sent, so the answer cannot be missed.
        if (activity instanceof RHCActivity) {
            ((RHCActivity) activity).registListener(PermissionsUtils.class.getName(), new RHCActivity.OnRequestPermissionsResultListener() {
                @Override
                public void onRequestPermissionsResult(RHCActivity rhcActivity, int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode == REQUEST_CODE) {
                        rhcActivity.unRegistListener(PermissionsUtils.class.getName(), RHCActivity.OnRequestPermissionsResultListener.class);
                        // onDone runs whether or not anything was granted, since grantResults is
                        // never read.
                        onDone.accept(true);
                    }
                }
            });
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        } else {
            // Without an RHCActivity there is no listener to wait on, so onDone follows the
            // request at once, before the user answers.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            onDone.accept(true);
        }
    }
}

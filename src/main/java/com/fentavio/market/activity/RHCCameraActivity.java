/*
 * Captures one photo with a camera view and hands back the absolute path of the saved JPEG.
 * takePhoto registers a result listener on the calling activity and then starts this activity with
 * REQUESTCODE. The shutter button stays unclickable until the camera reports that it is open, and
 * it is disabled again after a capture. The picture bytes are written to a timestamped file on a
 * worker thread, and only then is the result set and the activity finished. The camera starts in
 * onResume and stops in onPause, so it is released whenever the screen leaves the foreground.
 */
package com.fentavio.market.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.cameraview.CameraView;
import com.fentavio.market.R;
import com.fentavio.market.core.Config;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;
import com.fentavio.market.core.RHCThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍照
 */

public class RHCCameraActivity extends RHCActivity {
    private static final String IMAGE_SRC = "IMAGE_SRC";
    private static final String TOOLBAR_TITLE = "TOOLBAR_TITLE";
    private static final String TAG = "RHCCameraActivity";
    /**
     * This code is what takePhoto's listener matches against.
     */
    public static final int REQUESTCODE = 123;
    /**
     * This is the extra key under which the saved photo path is returned to the caller.
     */
    public static String EXTRA_OUTPUT_KEY = "EXTRA_OUTPUT_KEY";

    /**
     * The callback receives (true, path) when this activity returns RESULT_OK, and (false, null)
     * for any other result code, including a failed file write.
     */
    public static void takePhoto(final RHCActivity rhcActivity, final RHCAcceptor.Acceptor2<Boolean, String> onResultCall) {
        rhcActivity.registListener(RHCCameraActivity.class.getName(), new OnActivityResultListener() {
            @Override
            public void onActivityResult(RHCActivity rhcActivity, int requestCode, int resultCode, Intent data) {
                // The listener unregisters itself on the first activity result delivered to it,
                // even when that result carries another request code.
                rhcActivity.unRegistListener(RHCCameraActivity.class.getName(), OnActivityResultListener.class);
                if (RHCCameraActivity.REQUESTCODE == requestCode && onResultCall != null) {
                    if (RESULT_OK == resultCode) {
                        onResultCall.accept(true, data.getStringExtra(EXTRA_OUTPUT_KEY), true);
                    } else {
                        onResultCall.accept(false, null, true);
                    }
                }
            }
        });
        Intent intent = new Intent(rhcActivity, RHCCameraActivity.class);
        rhcActivity.startActivityForResult(intent, RHCCameraActivity.REQUESTCODE);
    }

    private CameraView camera;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_takephoto;
    }

    @Override
    public void afterInitContentLayout() {
        camera = findViewById(R.id.camera);
        camera.setAutoFocus(false);
        findViewById(R.id.bt_takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera.isCameraOpened()) {
                    camera.takePicture();
                    // Making the clicked button unclickable blocks a second capture while this one
                    // is still being taken.
                    v.setClickable(false);
                }
            }
        });
        // The button starts unclickable, and onCameraOpened turns it on. Together with the
        // isCameraOpened check, this keeps takePicture from being requested on a closed camera.
        findViewById(R.id.bt_takePhoto).setClickable(false);
        camera.addCallback(new CameraView.Callback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                findViewById(R.id.bt_takePhoto).setClickable(true);
                super.onCameraOpened(cameraView);
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                findViewById(R.id.bt_takePhoto).setClickable(false);
                super.onCameraClosed(cameraView);
            }

            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                super.onPictureTaken(cameraView, data);
                // A null picture leaves the activity open, and the button state is then left to
                // the open and close callbacks.
                if (data != null) {
                    findViewById(R.id.bt_takePhoto).setClickable(false);
                    Log.d(TAG, "onPictureTaken: " + data.length);
                    new RHCThread.SubThread() {
                        @Override
                        public void run() {
                            super.run();
                            OutputStream os = null;
                            // The millisecond timestamp gives each capture its own file in the app
                            // directory.
                            File file = new File(Config.getRhcDir(), "takePhotoTemp_" + System.currentTimeMillis() + ".jpg");
                            Log.d(TAG, "onPictureTakenPath: " + file.getAbsolutePath());
                            try {
                                os = new FileOutputStream(file);
                                os.write(data);
                                os.close();
                                Intent intent = new Intent();
                                intent.putExtra(EXTRA_OUTPUT_KEY, file.getAbsolutePath());
                                setResult(RESULT_OK, intent);
                            } catch (IOException e) {
                                // Reporting RESULT_CANCELED makes takePhoto's listener call back
                                // with (false, null).
                                setResult(RESULT_CANCELED);
                                Log.w(TAG, "Cannot write to " + file, e);
                            } finally {
                                if (os != null) {
                                    try {
                                        os.close();
                                    } catch (IOException e) {
                                        // Ignore
                                    }
                                }
                            }
                            // finish runs after both the success and the failure path, so the
                            // caller always receives a result.
                            finish();
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera.start();
    }

    @Override
    protected void onPause() {
        camera.stop();
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        System.gc();
    }
}

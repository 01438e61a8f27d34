/*
 * Gets a cropped image file from the camera or the gallery by chaining activity results on the
 * given RHCActivity. Each source ends in crop, which opens the crop screen and passes its result
 * path to the caller's acceptor as a File. A cancel or a missing path hands back null instead.
 * Album and crop results arrive through listeners registered on the activity under their own keys,
 * and each listener removes itself on its first matching result.
 */
package com.fentavio.market.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.fentavio.market.activity.CropImageActivity;
import com.fentavio.market.activity.RHCCameraActivity;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCActivity;

import java.io.File;

/**
 * 选择图片: takes a photo or picks one from the album, lets the user crop it and hands back the
 * cropped file (null when cancelled).
 */
public class ImagePickerUtils {

    /**
     * The request codes let the shared result listeners tell the album and crop answers apart from
     * any other activity result.
     */
    private static final int REQUEST_CODE_ALBUM = 124;
    private static final int REQUEST_CODE_CROP = 125;
    private static final String KEY_ALBUM = ImagePickerUtils.class.getName() + ".album";
    private static final String KEY_CROP = ImagePickerUtils.class.getName() + ".crop";

    private RHCActivity rhcActivity;

    public ImagePickerUtils(RHCActivity rhcActivity) {
        this.rhcActivity = rhcActivity;
    }

    public void loadByTakePhoto(final RHCAcceptor.Acceptor1<File> onLoadAcceptor) {
        // The camera screen reports whether a photo was taken and gives its path; only a taken
        // photo with a path goes on to cropping.
        RHCCameraActivity.takePhoto(rhcActivity, new RHCAcceptor.Acceptor2<Boolean, String>() {
            @Override
            public void accept(Boolean ok, String path, boolean isRunOnUiThread) {
                if (ok && path != null) {
                    crop(path, onLoadAcceptor);
                } else {
                    onLoadAcceptor.accept(null, true);
                }
            }
        });
    }

    public void loadByPhotoAlbum(final RHCAcceptor.Acceptor1<File> onLoadAcceptor) {
        rhcActivity.registListener(KEY_ALBUM, new RHCActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(RHCActivity rhcActivity, int requestCode, int resultCode, Intent data) {
                // Results for other requests also reach this listener; they are ignored and the
                // listener stays registered.
                if (requestCode != REQUEST_CODE_ALBUM) {
                    return;
                }
                // Unregistering before handling makes the listener fire once per pick.
                rhcActivity.unRegistListener(KEY_ALBUM, RHCActivity.OnActivityResultListener.class);
                String path = null;
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    path = UriUtils.getImageAbsolutePath(rhcActivity, data.getData());
                }
                if (path != null) {
                    crop(path, onLoadAcceptor);
                } else {
                    onLoadAcceptor.accept(null, true);
                }
            }
        });
        // The listener is registered before the picker starts, so its result cannot arrive
        // unheard.
        rhcActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_CODE_ALBUM);
    }

    /**
     * Opens CropImageActivity on the file path; its result path becomes the answer.
     */
    private void crop(String path, final RHCAcceptor.Acceptor1<File> onLoadAcceptor) {
        rhcActivity.registListener(KEY_CROP, new RHCActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(RHCActivity rhcActivity, int requestCode, int resultCode, Intent data) {
                if (requestCode != REQUEST_CODE_CROP) {
                    return;
                }
                rhcActivity.unRegistListener(KEY_CROP, RHCActivity.OnActivityResultListener.class);
                String croppedPath = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The crop screen returns the cropped file's path in the same extra that
                    // carried the source path in.
                    croppedPath = data.getStringExtra(CropImageActivity.IMAGE_URI);
                }
                onLoadAcceptor.accept(croppedPath == null ? null : new File(croppedPath), true);
            }
        });
        Intent intent = new Intent(rhcActivity, CropImageActivity.class);
        intent.putExtra(CropImageActivity.IMAGE_URI, path);
        rhcActivity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}

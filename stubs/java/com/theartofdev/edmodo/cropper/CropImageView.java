/*
 * Stand-in for Android Image Cropper's com.theartofdev.edmodo.cropper.CropImageView (served by no
 * registry). A small working replacement without a crop window: it shows the image loaded from a
 * Uri, and saving crops the centred largest square of it and writes it as a JPEG to the given Uri.
 * Loading and saving run off the UI thread; the listener is called on the UI thread.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    private static final String TAG = "CropImageView";
    /** Images are decoded at most this wide/high (sampled down by powers of two). */
    private static final int MAX_SIZE = 2048;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri imageUri;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** There is no crop window to zoom to; kept for the callers. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(uri);
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                    }
                });
            }
        }.start();
    }

    /**
     * Crops the centred largest square of the loaded image and saves it as a JPEG to saveUri. On
     * success the listener gets a CropResult whose getUri() is saveUri; on failure it is logged.
     */
    public void saveCroppedImageAsync(final Uri saveUri) {
        final Uri source = imageUri;
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = decode(source);
                if (bitmap == null) {
                    return;
                }
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                        (bitmap.getHeight() - size) / 2, size, size);
                OutputStream os = null;
                try {
                    os = getContext().getContentResolver().openOutputStream(saveUri);
                    if (os == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                        throw new IOException("cannot write " + saveUri);
                    }
                } catch (IOException e) {
                    Log.w(TAG, "save failed", e);
                    return;
                } finally {
                    close(os);
                }
                final CropResult result = new CropResult(saveUri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        }.start();
    }

    /** Decodes the image at uri, sampled down to at most MAX_SIZE; null (logged) on failure. */
    private Bitmap decode(Uri uri) {
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            is = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            close(is);
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > MAX_SIZE
                    || options.outHeight / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            is = getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            if (bitmap == null) {
                Log.w(TAG, "cannot decode " + uri);
            }
            return bitmap;
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + uri, e);
            return null;
        } finally {
            close(is);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The Uri the cropped image was saved to. */
        public Uri getUri() {
            return uri;
        }
    }
}

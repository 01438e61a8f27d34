/*
 * Turns an image Uri into a readable file path, and falls back to a private copy when it can't.
 * getImageAbsolutePath picks a route by scheme and, for document Uris, by provider authority. The
 * media-store and downloads routes ask getDataColumn for the DATA column of one row. Whenever no
 * usable path comes back, control drops to copyToRhcDir, which streams the content into
 * Config.getRhcDir(). Each helper catches its own failures and reports them as null.
 */
package com.fentavio.market.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.fentavio.market.core.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri工具.
 */
public class UriUtils {

    /**
     * The file path of an image Uri: file://, content:// of the media store, or a document Uri.
     * Content that has no path is copied into the rhc dir. null when it cannot be read.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are split at colons: "primary:DCIM/a.jpg" gives ["primary",
            // "DCIM/a.jpg"], so the primary branch returns the external storage directory plus
            // "/DCIM/a.jpg". An id without a colon gives a one-element array.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // For a media document such as "image:42", the part after the colon is the row _ID
                // looked up in the external images table. A missing row leaves path null, and the
                // Uri goes on to the copy.
                String path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                if (path != null) {
                    return path;
                }
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    String path = getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[split.length - 1])), null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException e) {
                    // not a numeric id: copied below
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried directly for its DATA column. A path the app cannot
            // read is passed over in favour of the copy.
            String path = getDataColumn(context, uri, null, null);
            if (path != null && new File(path).canRead()) {
                return path;
            }
        }
        // Reached by every Uri that no branch above resolved, including document Uris of other
        // authorities.
        return copyToRhcDir(context, uri);
    }

    /**
     * Returns the DATA value of the first matching row, or null when the query gives no cursor,
     * gives no rows or throws. The value itself may also be null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            // no such column or provider
        } finally {
            // Runs on every path out of the try, including the early return with the first row's
            // value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToRhcDir(Context context, Uri uri) {
        // Each copy gets a fresh name from the current time in ms and a .jpg suffix, whatever the
        // content's real type.
        File file = new File(Config.getRhcDir(), "pickImage_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, and that is treated as a failure.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read signals the end of the stream with -1.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Any read, write or provider failure returns null instead of a path.
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}

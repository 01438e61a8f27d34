/*
 * Stores Java-serialised objects as files named by their key, inside an rhc_objects folder in the
 * app's private files directory. Every read, write and existence check synchronizes on one static
 * lock, so instances built from different contexts still exclude each other. save and update both
 * write the whole object and replace any earlier file. get reads the object back or yields null.
 */
package com.fentavio.market.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象文件存储: keeps serialisable objects under a key in the app's files.
 */
public class ObjectFileUtils {

    private static final Object lock = new Object();
    private File dir;

    public ObjectFileUtils(Context context) {
        dir = new File(context.getFilesDir(), "rhc_objects");
    }

    public boolean exists(String key) {
        synchronized (lock) {
            return new File(dir, key).exists();
        }
    }

    /**
     * Writes the object under the key; true when written.
     */
    public boolean save(String key, Serializable value) {
        synchronized (lock) {
            // The folder is made on the first write; reads only need the check for the file
            // itself.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            ObjectOutputStream out = null;
            try {
                // The key is used directly as the file name.
                out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
                out.writeObject(value);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Overwrites the object under the key; true when written.
     */
    public boolean update(String key, Serializable value) {
        // This does the same as save, because save always overwrites.
        return save(key, value);
    }

    /**
     * The object under the key, or null.
     */
    public Object get(String key) {
        synchronized (lock) {
            File file = new File(dir, key);
            if (!file.exists()) {
                return null;
            }
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                // The caller casts the result. A read or class-loading failure is logged and also
                // gives null, the same as a missing key.
                return in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
    }
}

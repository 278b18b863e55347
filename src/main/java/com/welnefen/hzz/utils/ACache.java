package com.welnefen.hzz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's disk cache: each key is one file in the given folder holding
 * the serialized value, so values survive a restart. A null value is stored as null.
 */
public class ACache {
    private static Map<String, ACache> instances = new HashMap<>();
    private File cacheDir;

    public static synchronized ACache get(File cacheDir) {
        ACache cache = instances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir);
            instances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void put(String key, Serializable value) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when nothing is stored under the key or the file cannot be read.
     */
    public Object getAsObject(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

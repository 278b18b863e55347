/*
 * Each instance wraps one private preferences file and offers string and boolean reads and writes.
 */
package com.welnefen.hzz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences helper: reads and writes one named
 * SharedPreferences file (the app always uses "hzz_user_file").
 */
public class SharePreUtils {
    private SharedPreferences sharedPreferences;

    public SharePreUtils(Context context, String fileName) {
        // MODE_PRIVATE lets only this app read and write the file.
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * defValue is returned when the key has never been written.
     */
    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while reads through these preferences see the
        // new value at once.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}

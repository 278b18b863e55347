/*
 * Logging shortcuts: calls without a tag write under "hzz", and getLogUtilsTag builds tags for
 * each class, such as "hzz.MyRiverActivity", so one class's lines can be picked out.
 */
package com.welnefen.hzz.utils;

import android.util.Log;

/**
 * The app's log helper: thin wrappers over android.util.Log.
 */
public class LogUtil {
    private static final String TAG = "hzz";

    public static String getLogUtilsTag(Class<?> clazz) {
        return TAG + "." + clazz.getSimpleName();
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}

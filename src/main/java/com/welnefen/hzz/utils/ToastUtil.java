/*
 * Static shortcuts that build a Toast and show it at once, either short or long, from literal text
 * or from a string resource id; each call creates its own Toast.
 */
package com.welnefen.hzz.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast helper.
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}

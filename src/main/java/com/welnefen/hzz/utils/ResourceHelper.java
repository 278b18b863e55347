/*
 * Resource shortcuts: dp to pixels through AppUtils.dip2px, rounded to the nearest pixel, and
 * drawables through ContextCompat, which works the same across API levels.
 */
package com.welnefen.hzz.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 资源工具
 */
public class ResourceHelper {

    public static int fromDPToPix(Context context, int dp) {
        return AppUtils.dip2px(context, dp);
    }

    public static Drawable getDrawableById(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}

package com.welnefen.hzz.utils;

import android.content.Context;

/**
 * 屏幕密度工具
 */
public class DensityUtil {

    /**
     * dp in pixels of this screen: 50 on a density of 3.0 gives 150.
     */
    public static int getMetricsDensity(Context context, float dp) {
        return AppUtils.dip2px(context, dp);
    }
}

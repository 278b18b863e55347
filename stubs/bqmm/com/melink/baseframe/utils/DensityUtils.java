// Stand-in for the BQMM emoji SDK's DensityUtils (not served by any registry).
package com.melink.baseframe.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a point. Nothing reads it, so it is not kept.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public MPPointF(float x, float y) {
    }
}

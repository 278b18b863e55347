// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): ready-made colour lists (plain palettes of
// this stand-in).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * These shades differ from MPAndroidChart's palettes of the same names.
 */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 140), Color.rgb(255, 240, 140), Color.rgb(255, 210, 140),
            Color.rgb(140, 230, 250), Color.rgb(255, 150, 160)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 60, 120), Color.rgb(250, 150, 40), Color.rgb(250, 210, 50),
            Color.rgb(100, 180, 90), Color.rgb(50, 130, 200)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 50), Color.rgb(240, 140, 0), Color.rgb(230, 200, 0),
            Color.rgb(40, 160, 70), Color.rgb(30, 90, 180)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 230, 240), Color.rgb(130, 200, 220), Color.rgb(80, 160, 190),
            Color.rgb(40, 110, 140), Color.rgb(20, 70, 100)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(170, 140, 200), Color.rgb(240, 180, 200), Color.rgb(180, 220, 200),
            Color.rgb(250, 220, 170), Color.rgb(170, 200, 240)};

    /** Android's light holo blue (#33B5E5). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}

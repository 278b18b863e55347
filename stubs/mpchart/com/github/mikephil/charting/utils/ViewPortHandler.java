// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the chart's drawing area, passed to value
// formatters. The stand-in charts pass null; nothing reads it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}

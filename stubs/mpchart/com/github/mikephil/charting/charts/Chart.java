// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the base chart View. It keeps the data it is
// given and draws a plain picture of it; no animation, touch or highlight, so their settings are not kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private final Legend legend = new Legend();
    private final Description description = new Description();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void animateY(int durationMillis) {
        // Drawn at once, without animation.
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        // Drawn at once, without animation.
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        // No highlight is drawn in this stand-in.
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** In dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
    }
}

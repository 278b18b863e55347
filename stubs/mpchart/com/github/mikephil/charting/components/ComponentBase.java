// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): settings every chart component has. Only the
// typeface and text size are kept.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {
    private Typeface typeface;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /** In dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setYOffset(float yOffset) {
    }
}

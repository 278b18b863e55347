// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the legend's settings (not drawn here, so not kept).
package com.github.mikephil.charting.components;

/**
 * Each setter drops its value here; MPAndroidChart's Legend keeps it for layout.
 */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setDrawInside(boolean value) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }
}

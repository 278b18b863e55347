// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the category axis. Its position is not kept.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}

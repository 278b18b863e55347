// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the slices of a pie chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private MPPointF iconsOffset = new MPPointF(0, 0);
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setIconsOffset(MPPointF offset) {
        iconsOffset = offset;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}

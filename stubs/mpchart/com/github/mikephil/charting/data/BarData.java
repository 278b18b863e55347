// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the data of a bar chart. The bar width is not kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** In x-axis units. */
    public void setBarWidth(float width) {
    }
}

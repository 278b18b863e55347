// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a list of entries with its colours. The label
// and icons are not drawn, so not kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private List<T> values;
    private final List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        colors.add(ColorTemplate.getHoloBlue());
    }

    public void setValues(List<T> values) {
        this.values = values == null ? new ArrayList<T>() : values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }
}

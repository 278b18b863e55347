// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a bar chart with horizontal bars. Draws one
// row per entry of the first data set: the x-axis label, the bar and its value. The other settings are not kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Unlike the library, which places bars by their x value against scaled axes, rows here follow
 * entry order from the top. Each bar's length is its y over the largest y, so the largest bar
 * fills the bar space. Axis minimum, grid, shadow and zoom settings have no effect.
 */
public class HorizontalBarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarData data = getData();
        // With no data this draws nothing, where the library shows its no-data text.
        if (data == null || data.getDataSetCount() == 0 || data.getDataSetByIndex(0).getEntryCount() == 0) {
            return;
        }
        IBarDataSet set = data.getDataSetByIndex(0);
        int count = set.getEntryCount();
        float max = 0f;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float labelWidth = width / 3f;
        float barSpace = width - labelWidth - 48 * density;
        float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float top = getPaddingTop() + i * rowHeight;
            float barLeft = left + labelWidth;
            float barRight = barLeft + (max > 0 ? barSpace * entry.getY() / max : 0);
            paint.setColor(set.getColor(i));
            canvas.drawRect(barLeft, top + rowHeight * 0.15f, barRight, top + rowHeight * 0.85f, paint);

            paint.setColor(Color.DKGRAY);
            paint.setTypeface(xAxis.getTypeface());
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            String label = xAxis.getValueFormatter() != null
                    ? xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis) : String.valueOf(entry.getX());
            float baseline = top + rowHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(label, barLeft - 4 * density, baseline, paint);

            paint.setTypeface(data.getValueTypeface());
            paint.setTextSize(data.getValueTextSize() * density);
            paint.setTextAlign(Paint.Align.LEFT);
            String value = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, null) : String.valueOf(entry.getY());
            canvas.drawText(value, barRight + 4 * density, top + rowHeight / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }
}

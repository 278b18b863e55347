// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a pie chart. Draws the slices of its data
// set with their values, the hole and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Unlike the library, the pie cannot be turned by touch, so setRotationEnabled is ignored. It is
 * drawn only from the settings kept in these fields each time onDraw runs.
 */
public class PieChart extends Chart<PieData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private CharSequence centerText = "";
    private Typeface centerTextTypeface;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private Typeface entryLabelTypeface;
    private float entryLabelTextSize = 13f;
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With true, slice values are drawn as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /** In degrees, clockwise from 3 o'clock: where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        // Without data the hole and centre text are still drawn, where the library shows only its
        // no-data text.
        PieData data = getData();
        PieDataSet set = data == null || data.getDataSetCount() == 0 ? null : data.getDataSet();
        float total = 0f;
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        if (total > 0) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float angle = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = 360f * set.getEntryForIndex(i).getValue() / total;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, paint);
                angle += sweep;
            }
            // Values (and labels) at the middle of each slice's ring.
            float textRadius = drawHoleEnabled ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.65f;
            angle = rotationAngle;
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry entry = set.getEntryForIndex(i);
                float sweep = 360f * entry.getValue() / total;
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(middle) * textRadius;
                float y = cy + (float) Math.sin(middle) * textRadius;
                angle += sweep;
                if (entry.getValue() <= 0) {
                    continue;
                }
                float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(value, entry, 0, null) : String.valueOf(value);
                paint.setColor(data.getValueTextColor());
                paint.setTypeface(data.getValueTypeface());
                paint.setTextSize(data.getValueTextSize() * density);
                canvas.drawText(text, x, y, paint);
                if (drawEntryLabels && entry.getLabel() != null) {
                    paint.setColor(entryLabelColor);
                    paint.setTypeface(entryLabelTypeface);
                    paint.setTextSize(entryLabelTextSize * density);
                    canvas.drawText(entry.getLabel(), x, y + paint.getTextSize(), paint);
                }
            }
        }
        if (drawHoleEnabled) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTypeface(centerTextTypeface);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // The centre text is only split at its line breaks, never wrapped to fit the hole as
            // the library does. Its size is fixed at 12 dp.
            String[] lines = centerText.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }
    }
}

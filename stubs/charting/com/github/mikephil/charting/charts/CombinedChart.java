/*
 * Stand-in for MPAndroidChart's CombinedChart (no registry reachable here serves MPAndroidChart): a
 * View that draws the bar data as bars and the line data as polylines, in the data sets' colours,
 * scaled so that every entry and y = 0 fit the view. It also writes the left axis's labels, the
 * values of a data part whose drawValues is on, and the description in the bottom right corner.
 * The right axis, the x axis and the legend draw nothing here.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends View {

    private static final int LABEL_COUNT = 5;
    private static final float BAR_WIDTH = 0.85F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private CombinedData data;

    // Plot area in pixels and value range of the drawing in progress, used by toX and toY.
    private float left, right, top, bottom;
    private float minX, maxX, minY, maxY;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(CombinedData data) {
        this.data = data;
    }

    public CombinedData getData() {
        return data;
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

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || !findRange()) {
            return;
        }

        float textSize = textPaint.getTextSize();
        left = getPaddingLeft();
        right = getWidth() - getPaddingRight();
        top = getPaddingTop() + textSize;
        bottom = getHeight() - getPaddingBottom() - 2 * textSize;

        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            drawAxisLabels(canvas);
        }
        if (data.getBarData() != null) {
            drawBars(canvas, data.getBarData());
        }
        if (data.getLineData() != null) {
            drawLines(canvas, data.getLineData());
        }
        for (ChartData<?> part : parts()) {
            if (part.isDrawValuesEnabled()) {
                drawValues(canvas, part);
            }
        }

        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - textSize / 2, textPaint);
    }

    /** The bar and line parts of the data that are set. */
    private List<ChartData<?>> parts() {
        List<ChartData<?>> parts = new ArrayList<>();
        if (data.getBarData() != null) {
            parts.add(data.getBarData());
        }
        if (data.getLineData() != null) {
            parts.add(data.getLineData());
        }
        return parts;
    }

    /** Sets the x and y ranges to span every entry (y always spans 0); false when there is none. */
    private boolean findRange() {
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = 0F;
        maxY = 0F;
        for (ChartData<?> part : parts()) {
            for (int s = 0; s < part.getDataSetCount(); s++) {
                DataSet<?> set = part.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry entry = set.getEntryForIndex(i);
                    minX = Math.min(minX, entry.getX());
                    maxX = Math.max(maxX, entry.getX());
                    minY = Math.min(minY, entry.getY());
                    maxY = Math.max(maxY, entry.getY());
                }
            }
        }
        if (maxY == minY) {
            maxY = minY + 1F;
        }
        return minX <= maxX;
    }

    /** Each x value gets one slot of equal width, centred on it. */
    private float toX(float x) {
        return left + (x - minX + 0.5F) / (maxX - minX + 1F) * (right - left);
    }

    private float toY(float y) {
        return bottom - (y - minY) / (maxY - minY) * (bottom - top);
    }

    /** Writes evenly spaced labels from minY to maxY down the left edge, then narrows the plot. */
    private void drawAxisLabels(Canvas canvas) {
        String[] labels = new String[LABEL_COUNT];
        float width = 0F;
        for (int i = 0; i < LABEL_COUNT; i++) {
            float value = minY + (maxY - minY) * i / (LABEL_COUNT - 1);
            labels[i] = axisLeft.getValueFormatter().getFormattedValue(value);
            width = Math.max(width, textPaint.measureText(labels[i]));
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < LABEL_COUNT; i++) {
            float y = bottom - (bottom - top) * i / (LABEL_COUNT - 1);
            canvas.drawText(labels[i], left + width, y + textPaint.getTextSize() / 3, textPaint);
        }
        left += width + textPaint.getTextSize() / 2;
    }

    private void drawBars(Canvas canvas, BarData barData) {
        float half = BAR_WIDTH / 2 * (right - left) / (maxX - minX + 1F);
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < barData.getDataSetCount(); s++) {
            BarDataSet set = barData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float x = toX(entry.getX());
                paint.setColor(set.getColor(i));
                canvas.drawRect(x - half, toY(Math.max(entry.getY(), 0F)),
                        x + half, toY(Math.min(entry.getY(), 0F)), paint);
            }
        }
    }

    private void drawLines(Canvas canvas, LineData lineData) {
        paint.setStyle(Paint.Style.STROKE);
        for (int s = 0; s < lineData.getDataSetCount(); s++) {
            LineDataSet set = lineData.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(toX(entry.getX()), toY(entry.getY()));
                } else {
                    path.lineTo(toX(entry.getX()), toY(entry.getY()));
                }
            }
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
        }
    }

    /** Writes each entry's formatted value just above it. */
    private void drawValues(Canvas canvas, ChartData<?> part) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < part.getDataSetCount(); s++) {
            DataSet<?> set = part.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                canvas.drawText(part.getValueFormatter().getFormattedValue(entry.getY()),
                        toX(entry.getX()), toY(entry.getY()) - textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}

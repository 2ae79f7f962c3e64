// Stand-in for MPAndroidChart (not served here): only the members this app calls, doing the plain work.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * A bar chart with the bars lying down: one row per x index, x index 0 at the bottom, the row's
 * label (when the x axis draws labels) at its left, and one bar per entry, as long as its value
 * relative to the largest value, in the entry's colour. The axis and legend settings are kept.
 */
public class HorizontalBarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description;
    private boolean scaleEnabled = true;
    private boolean highlightPerTapEnabled = true;

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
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

    /**
     * The text is kept but onDraw never draws it, and the same goes for the y axes, the grid lines
     * and the legend; MPAndroidChart draws each of these when it is enabled.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Both this flag and the one below are only stored and never read, since this stub handles no
     * touch at all; MPAndroidChart's chart zooms by pinch while scaling is on and highlights the
     * tapped bar while tap highlighting is on.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    /** The bars are drawn at their full length at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets() == null) {
            return;
        }
        List<String> labels = data.getXVals();
        List<IBarDataSet> sets = data.getDataSets();
        int rows = labels == null ? 0 : labels.size();
        float max = 0f;
        for (IBarDataSet set : sets) {
            max = Math.max(max, set.getYMax());
            for (int i = 0; i < set.getEntryCount(); i++) {
                rows = Math.max(rows, set.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        if (rows == 0) {
            return;
        }
        if (max <= 0f) {
            max = 1f;
        }

        float density = getResources().getDisplayMetrics().density;
        boolean drawLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && labels != null;
        float labelWidth = 0f;
        if (drawLabels) {
            for (String label : labels) {
                labelWidth = Math.max(labelWidth, labelPaint.measureText(label));
            }
            labelWidth += 8 * density;
        }
        float left = getPaddingLeft() + labelWidth;
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float rowHeight = (bottom - top) / rows;

        if (drawLabels) {
            Paint.FontMetrics metrics = labelPaint.getFontMetrics();
            float shift = -(metrics.ascent + metrics.descent) / 2f;
            for (int x = 0; x < labels.size(); x++) {
                float centerY = bottom - rowHeight * x - rowHeight / 2f;
                canvas.drawText(labels.get(x), left - 4 * density, centerY + shift, labelPaint);
            }
        }

        for (IBarDataSet set : sets) {
            float space = rowHeight * set.getBarSpacePercent() / 100f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float rowBottom = bottom - rowHeight * entry.getXIndex();
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, rowBottom - rowHeight + space / 2f,
                        left + (right - left) * Math.max(0f, entry.getVal()) / max,
                        rowBottom - space / 2f, barPaint);
            }
        }
    }
}

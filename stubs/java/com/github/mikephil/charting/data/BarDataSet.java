// Stand-in for MPAndroidChart (not served here): only the members this app calls, doing the plain work.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar entries under a label. Colours are given to the entries by their place in this set.
 */
public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float barSpacePercent;
    private float yMax;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
        for (BarEntry entry : entries) {
            yMax = Math.max(yMax, entry.getVal());
        }
    }

    /** The colours are resource ids, resolved with the given context. */
    public void setColors(int[] colorIds, Context context) {
        colors.clear();
        for (int id : colorIds) {
            colors.add(context.getColor(id));
        }
    }

    public void setBarSpacePercent(float percent) {
        this.barSpacePercent = percent;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    @Override
    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}

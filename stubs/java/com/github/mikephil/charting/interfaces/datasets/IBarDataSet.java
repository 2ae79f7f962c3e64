// Stand-in for MPAndroidChart (not served here): only the members this app calls, doing the plain work.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A set of bar entries with their colours, as the chart reads it.
 */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Colour of the entry at this index of the set (the colours repeat). */
    int getColor(int index);

    float getYMax();

    /** Space between bars, in percent of a bar's row. */
    float getBarSpacePercent();
}

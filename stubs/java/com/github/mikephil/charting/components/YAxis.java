// Stand-in for MPAndroidChart (not served here): only the members this app calls, doing the plain work.
package com.github.mikephil.charting.components;

/**
 * An axis of the values.
 */
public class YAxis extends AxisBase {

    private boolean startAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}

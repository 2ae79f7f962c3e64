// Stand-in for MPAndroidChart (not served here): only the members this app calls, doing the plain work.
package com.github.mikephil.charting.components;

/**
 * The settings an axis keeps.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private boolean drawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    /** This chart keeps no limit lines, so there is none to remove. */
    public void removeAllLimitLines() {
    }
}

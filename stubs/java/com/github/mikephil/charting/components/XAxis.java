// Stand-in for MPAndroidChart (not served here): only the members this app calls, doing the plain work.
package com.github.mikephil.charting.components;

/**
 * The axis of the x indexes (the bar labels).
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}

// Stand-in for MPAndroidChart (not served here): only the members this app calls, doing the plain work.
package com.github.mikephil.charting.components;

/**
 * The chart's legend; this chart only keeps whether it is enabled.
 */
public class Legend extends ComponentBase {
}

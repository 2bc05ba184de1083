/*
 * Stand-in for MPAndroidChart's CombinedData (no registry reachable here serves MPAndroidChart): the
 * bars and the lines shown together in a CombinedChart. Either part may be null.
 */
package com.github.mikephil.charting.data;

public class CombinedData {

    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }
}

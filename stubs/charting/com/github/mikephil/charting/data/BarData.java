/*
 * Stand-in for MPAndroidChart's BarData (no registry reachable here serves MPAndroidChart): the bar
 * part of a chart.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}

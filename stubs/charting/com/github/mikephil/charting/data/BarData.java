package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarData (no registry reachable here serves MPAndroidChart): the bar
 * part of a chart.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}

package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's LineData (no registry reachable here serves MPAndroidChart): the
 * line part of a chart.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}

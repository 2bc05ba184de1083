/*
 * Stand-in for MPAndroidChart's LineData (no registry reachable here serves MPAndroidChart): the
 * line part of a chart.
 */
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}

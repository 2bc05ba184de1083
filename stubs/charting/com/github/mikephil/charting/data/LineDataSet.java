/*
 * Stand-in for MPAndroidChart's LineDataSet (no registry reachable here serves MPAndroidChart): the
 * points of one line, drawn in the set's first colour.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }
}

/*
 * Stand-in for MPAndroidChart's DataSet (no registry reachable here serves MPAndroidChart): a
 * list of entries and the colours they are drawn in. Entry i takes colour i, wrapping
 * round the colour list.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private int[] colors = {0xFF8CEAFF};

    public DataSet(List<T> values, String label) {
        this.values = values;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }
}

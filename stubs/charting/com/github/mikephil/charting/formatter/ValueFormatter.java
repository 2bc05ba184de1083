/*
 * Stand-in for MPAndroidChart's ValueFormatter (no registry reachable here serves MPAndroidChart):
 * turns a value into the text shown for it. This base one writes the plain number.
 */
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

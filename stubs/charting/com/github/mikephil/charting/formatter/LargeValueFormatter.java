/*
 * Stand-in for MPAndroidChart's LargeValueFormatter (no registry reachable here serves
 * MPAndroidChart): writes large values short, with at most one decimal and a k/m/b/t suffix,
 * e.g. 1500000 as "1.5m" and 2500 as "2.5k".
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LargeValueFormatter extends ValueFormatter {

    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};

    @Override
    public String getFormattedValue(float value) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIXES.length - 1) {
            v /= 1000;
            i++;
        }
        DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(v) + SUFFIXES[i];
    }
}

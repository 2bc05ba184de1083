/*
 * Stand-in for MPAndroidChart's ColorTemplate (no registry reachable here serves MPAndroidChart):
 * a ready-made set of pastel colours (ARGB ints) for data sets.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            0xFFC0FF8C, 0xFFFFF78C, 0xFFFFD08C, 0xFF8CEAFF, 0xFFFF8C9D
    };
}

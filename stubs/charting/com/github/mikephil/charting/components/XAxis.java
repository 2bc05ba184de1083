/*
 * Stand-in for MPAndroidChart's XAxis (no registry reachable here serves MPAndroidChart). This
 * replacement draws no x-axis labels, so the settings are ignored.
 */
package com.github.mikephil.charting.components;

public class XAxis {

    /** Where the x-axis labels go. */
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }
}

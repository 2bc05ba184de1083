package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (no registry reachable here serves MPAndroidChart). This
 * replacement draws no x-axis labels, so the settings are only kept.
 */
public class XAxis {

    /** Where the x-axis labels go. */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean granularityEnabled;
    private float granularity = 1F;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }
}

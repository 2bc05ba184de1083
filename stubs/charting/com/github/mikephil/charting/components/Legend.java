package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (no registry reachable here serves MPAndroidChart). This
 * replacement draws no legend, so the flag is only kept.
 */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Stand-in for MPAndroidChart's Legend (no registry reachable here serves MPAndroidChart). This
 * replacement draws no legend, so the setting is ignored.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}

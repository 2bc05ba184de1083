/*
 * Stand-in for MPAndroidChart's Description (no registry reachable here serves MPAndroidChart): the
 * text a chart writes in its bottom right corner.
 */
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

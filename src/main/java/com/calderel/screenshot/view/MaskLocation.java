package com.calderel.screenshot.view;

/**
 * A point of the mask's slide.
 */
public class MaskLocation {
    public float x;
    public float y;

    public MaskLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

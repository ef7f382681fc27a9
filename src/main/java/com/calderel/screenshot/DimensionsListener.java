package com.calderel.screenshot;

/**
 * Single-method callback that receives a width and a height.
 */
public interface DimensionsListener {
    public void onDimensionsSet(int width, int height);
}

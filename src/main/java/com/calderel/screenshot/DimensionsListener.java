package com.calderel.screenshot;

/**
 * Single-method callback that receives how far something moved.
 */
public interface DimensionsListener {
    public void onMoved(int dx, int dy);
}

/*
 * Receives pen color changes and pen width changes, with PenWidthDialog sending width levels times
 * three.
 */
package com.calderel.screenshot;

public interface PenChangeListener {
    public void onColorChanged(int color);

    public void onPenWidthChanged(int width);
}

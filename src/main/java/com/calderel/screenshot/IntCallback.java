/*
 * Callback that reports one changed int value, whose parameter is named color.
 */
package com.calderel.screenshot;

public interface IntCallback {
    public void onValueChanged(int color);
}

package com.calderel.screenshot;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * A text drawn along a path with its paint; text stays null unless a caller sets it.
 */
public class BrushStroke {
    public Path path = new Path();
    public Paint paint = new Paint();
    public String text = null;
}

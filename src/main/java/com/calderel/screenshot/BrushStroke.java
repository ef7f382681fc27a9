package com.calderel.screenshot;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One drawn path with its paint; filePath stays null unless a caller sets it.
 */
public class BrushStroke {
    public Path path = new Path();
    public Paint paint = new Paint();
    public String filePath = null;
}

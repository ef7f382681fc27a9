/*
 * Draws a hue ring from a sweep gradient, with a swatch of the current pen color to its right and
 * a pen bitmap above the swatch. A touch inside the ring maps its angle to a color interpolated
 * from the same ringColors array and shows it in the swatch. On lift, that color is reported
 * through PenChangeListener. setup must run before the view is drawn or touched, because it
 * creates the paints, the bitmap and the rect. recycle frees the bitmap.
 */
package com.calderel.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calderel.screenshotzwb.R;

/**
 * A View for getting the color code of any given position in the circle.
 */
public class ColorPickerView extends View {
    private Context context = null;
    // View: color wheel
    private Paint ringPaint;
    private Paint selectorPaint;
    private PenChangeListener colorListener;
    /**
     * 100, 32 and 100 are pixel defaults kept when the screen density is 1 or less.
     */
    private int radius = 100;
    private int ringThickness = 32;
    private int centerY = 100;
    private int[] ringColors;
    private Bitmap penBitmap = null;
    private Rect penRect = null;

    public ColorPickerView(Context context) {
        super(context);

        this.context = context;
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Linear interpolate tween of two given integers.
     */
    private int lerpInt(int a, int b, float t) {
        // For example, a=0, b=255, t=0.5 gives round(127.5)+0 = 128.
        return Math.round((b - a) * t) + a;
    }

    /**
     * Linear interpolate color to one of the values in predefined array.
     */
    private int interpolateColor(int[] colors, float value) {
        if (value <= 0) {
            return colors[0];
        }

        if (value >= 1) {
            return colors[colors.length - 1];
        }

        // Because value stays below 1 here, i is at most length-2, so i+1 stays in bounds. For
        // example, with 7 ring colors and value 0.25, p=1.5, i=1 and the fraction is 0.5, which
        // lands halfway between MAGENTA and BLUE.
        float p = value * (colors.length - 1);
        int i = (int) p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i + 1];

        int a = lerpInt(Color.alpha(c0), Color.alpha(c1), p);
        int r = lerpInt(Color.red(c0), Color.red(c1), p);
        int g = lerpInt(Color.green(c0), Color.green(c1), p);
        int b = lerpInt(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    /**
     * After this call onDraw would draw a null bitmap, so it belongs only where the view is done.
     */
    public void recycle() {
        if (penBitmap != null) {
            penBitmap.recycle();
            penBitmap = null;
        }
    }

    public void setup(PenChangeListener listener, int penColor) {
        float strokeWidth = 32.0f;

        colorListener = listener;

        /// Base colors for drawing the color wheel
        ringColors = new int[]{
                Color.RED,
                Color.MAGENTA, Color.BLUE,
                Color.CYAN, Color.GREEN,
                Color.YELLOW, Color.RED
        };

        // The gradient is centered at the origin to match canvas.translate in onDraw.
        SweepGradient s = new SweepGradient(0, 0, ringColors, null);

        float density = context.getResources().getDisplayMetrics().density;

        // For example, density 2 gives radius 120, centerY 120 and stroke width 64.
        if (density > 1.0F) {
            radius = (int) (60.0f * density);
            centerY = (int) (60.0f * density);
            ringThickness = (int) (16.0f * density);
            strokeWidth = 32.0f * density;
        }

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(s);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeWidth(strokeWidth);

        selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectorPaint.setColor(penColor);
        selectorPaint.setStyle(Paint.Style.FILL);

        penBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pen_color);
        penRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With density 2: r2 = 120 - 32 = 88 and rr2 = 30, so the swatch spans x 176 to 264 and y
        // 30 to 60 from the ring's center.
        int r2 = (int) (radius - ringPaint.getStrokeWidth() * 0.5f);
        int rr2 = radius / 4;

        canvas.translate(radius, radius);
        //draw color ring
        canvas.drawCircle(0, 0, r2, ringPaint);
        //draw color bar
        canvas.drawRect(r2 * 2, rr2, r2 * 3, rr2 + rr2, selectorPaint);

        // The pen image sits above the swatch. With density 2 its top is 30 - 88 = -58 and its
        // bottom is 25, relative to the center.
        penRect.set(r2 * 2, rr2 - r2, r2 * 3, rr2 - 5);
        canvas.drawBitmap(penBitmap, null, penRect, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is 3.5 radii, enough for the ring plus the swatch. With density 2 it is 420, and
        // the swatch's right edge is 120 + 264 = 384.
        setMeasuredDimension(radius * 7 / 2, centerY * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The local radius is the inner radius r2 and shadows the field. x is offset by the field
        // radius, y by centerY, and both settings give these the same value.
        int radius = (int) (this.radius - ringPaint.getStrokeWidth() * 0.5);
        float x = event.getX() - this.radius;
        float y = event.getY() - centerY;

        // Touches outside the ring are still consumed, so a lift there never reaches the listener.
        if (x * x + y * y > radius * radius)
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // atan2 gives -pi to pi, and dividing by 2π gives -0.5 to 0.5, shifted to 0 to 1.
                // Screen y points down, so the angle grows clockwise, in the same order
                // SweepGradient draws ringColors.
                float v = (float) Math.atan2(y, x) / 6.283185F;
                if (v < 0) {
                    v += 1.0f;
                }

                int color = interpolateColor(ringColors, v);
                selectorPaint.setColor(color);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Only the final color at lift is reported, not each move.
                colorListener.onColorChanged(selectorPaint.getColor());

                invalidate();
                break;
        }
        return true;
    }
}

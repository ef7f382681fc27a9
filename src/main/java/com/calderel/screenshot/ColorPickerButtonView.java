package com.calderel.screenshot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Color picker bar (vertical).
 * This view is actually a simulation of a rainbow (linear gradient).
 */

public class ColorPickerButtonView extends View {
    /**
     * Defaults of 80 x 320 px apply when the density is 1 or less.
     */
    private Context context = null;
    private Paint paint;
    private IntCallback listener;
    private int[] colors;
    private int width = 80;
    private int height = 320;

    /* The constructors are here for supporting instantiate layout from XML */

    public ColorPickerButtonView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ColorPickerButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ColorPickerButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Linear interpolate tween of two given integers.
     *
     * @return the interpolated value
     */
    private int lerpInt(int a, int b, float t) {
        // Example: a=0, b=255, t=0.5 gives round(127.5) + 0 = 128.
        return Math.round((b - a) * t) + a;
    }

    /**
     * Linear interpolate color to one of the values in predefined array.
     *
     * @param colors the array of color in int
     * @param value  the value that will be the reference to find a match
     * @return a matching color
     */
    private int interpolateColor(int[] colors, float value) {
        // Values at or beyond either end return the end colors. The array needs at least two
        // entries, since i + 1 is read. For values just under 1, i is length - 2, so i + 1 stays
        // in range.
        if (value <= 0) {
            return colors[0];
        }

        if (value >= 1) {
            return colors[colors.length - 1];
        }

        // Example: with 9 colors and value 0.3, p = 2.4, so i = 2 (red), i + 1 = 3 (orange), and
        // the fraction is 0.4.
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

    private void init() {
        float strokeWidth = 32.0F;

        // In case of high dpi screen
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2, width is 80, height is 320 and the stroke is 64.
        if (density > 1.0F) {
            width = (int) (40.0f * density);
            strokeWidth = 32.0f * density;
            height = width * 4;
        }

        colors = new int[]{
                Color.WHITE,
                Color.BLACK,
                Color.RED,
                Color.rgb(255, 153, 0),   //orange
                Color.YELLOW,
                Color.GREEN,
                Color.BLUE,
                Color.rgb(153, 0, 255),   //purple
                Color.rgb(248, 0, 248)
        };

        // Null positions space the colors evenly. The gradient spans exactly height, matching the
        // y / height mapping in onTouchEvent, so the color reported is the one under the finger.
        LinearGradient shader = new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.REPEAT);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setColorListener(IntCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view always asks for its fixed size.
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Dragging past either end is clamped to the first or last color.
                float v = y / height;
                //min and max function
                if (v < 0) {
                    v = 0;
                } else if (v > 1) {
                    v = 1;
                }
                int color = interpolateColor(colors, v);

                // setColorListener must be called before the first touch; the listener is used
                // without a null check.
                listener.onValueChanged(color);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }
}

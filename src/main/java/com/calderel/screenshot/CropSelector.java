/*
 * Lets the user resize a crop rectangle over an image by dragging its corner handles, and reports
 * the crop as fractions of the image. onTouchEvent picks a handle on press. Each move passes the
 * finger's delta through dragHandle to one corner routine, which shifts two edges, restores the
 * minimum size and clamps to imageBounds. draw renders dimming outside the crop, its outline and,
 * in tool mode 1, the handles. setImageBounds should be called before touch input, because every
 * clamp reads imageBounds and it starts as an empty rectangle.
 */
package com.calderel.screenshot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.MotionEvent;

import com.calderel.screenshotzwb.R;

public class CropSelector {

    private Context context = null;

    private boolean dragging = false;

    /**
     * These hold the previous touch position. Each move drags by the difference from it and then
     * replaces it, so deltas are never counted twice.
     */
    private float lastX;
    private float lastY;
    private int handleRadius = 1;
    private boolean enabled = true;
    private Rect imageBounds;
    private Rect cropRect;
    private boolean moved = false;
    /**
     * This is the smallest crop side in pixels, set by initDensity. The drag routines push an edge
     * back out to this size before clamping.
     */
    private int minSize = 0;
    private Paint paint;
    private int strokeWidth = 5;
    // active handle: 0 top-left; 1 top-right; 2 bottom-left; 3 bottom-right
    private int activeHandle = -1;

    public CropSelector(Context context) {
        imageBounds = new Rect();
        cropRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.context = context;

        initDensity(context);
    }

    // returns the corner handle under (x, y):
    // 0 top-left; 1 top-right; 2 bottom-left; 3 bottom-right; -1 none
    private int hitTestHandle(Rect selectRect, float x, float y) {

        // top-left
        float x1 = selectRect.left;
        float y1 = selectRect.top;

        // top-right
        float x2 = selectRect.right;
        float y2 = selectRect.top;

        // bottom-left
        float x3 = selectRect.left;
        float y3 = selectRect.bottom;

        // bottom-right
        float x4 = selectRect.right;
        float y4 = selectRect.bottom;

        // The touch target is four times the drawn radius. At density 2.0 the radius is 16 px, so
        // a touch up to 64 px from a corner grabs it.
        float r = handleRadius * 4;

        // Corners are tested in the order top-left, top-right, bottom-right, bottom-left, so where
        // two touch areas overlap the earlier corner wins.
        if (isWithinRadius(x, y, x1, y1, r))
            return 0;
        else if (isWithinRadius(x, y, x2, y2, r))
            return 1;
        else if (isWithinRadius(x, y, x4, y4, r))
            return 3;
        else if (isWithinRadius(x, y, x3, y3, r))
            return 2;
        else
            return -1;
    }

    // 根据点与中心的坐标判断焦点是否落在目标点
    private boolean isWithinRadius(float x, float y, float x0, float y0, float r) {
        float d = (float) Math.sqrt((x - x0) * (x - x0) + (y - y0) * (y - y0));
        return d <= r;
    }

    /**
     * Receives a move delta, not an absolute position. An activeHandle of -1 leaves the crop
     * unchanged.
     */
    private void dragHandle(float x, float y) {
        // top-left
        if (activeHandle == 0) {
            dragTopLeft(x, y);
        }

        // top-right
        else if (activeHandle == 1) {
            dragTopRight(x, y);
        }

        // bottom-left
        else if (activeHandle == 2) {
            dragBottomLeft(x, y);
        } else if (activeHandle == 3) {
            dragBottomRight(x, y);
        }
    }

    private void initDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        // The casts truncate to whole pixels. At density 1.5 this gives strokeWidth 1, minSize 97
        // and handleRadius 12.
        strokeWidth = (int) (1 * density);
        minSize = (int) (65 * density);
        handleRadius = (int) (8 * density);
    }

    private void dragBottomLeft(float dx, float dy) {
        // In every drag routine the compound assignment truncates the float delta toward zero, so
        // a move of less than one pixel shifts nothing.
        cropRect.left += dx;
        cropRect.bottom += dy;

        // left
        if (cropRect.right - cropRect.left < minSize)
            cropRect.left = cropRect.right - minSize;

        // The bounds clamp runs after the minimum-size rule, so it takes precedence. With right
        // 300, minSize 130 and imageBounds.left 200, a left edge dragged to 250 is pushed to 170
        // and then clamped to 200.
        if (cropRect.left < imageBounds.left)
            cropRect.left = imageBounds.left;

        // bottom
        if (cropRect.bottom - cropRect.top < minSize)
            cropRect.bottom = cropRect.top + minSize;

        if (cropRect.bottom > imageBounds.bottom)
            cropRect.bottom = imageBounds.bottom;
    }

    private void dragTopLeft(float dx, float dy) {
        cropRect.left += dx;
        cropRect.top += dy;

        // left
        if (cropRect.right - cropRect.left < minSize)
            cropRect.left = cropRect.right - minSize;

        if (cropRect.left < imageBounds.left)
            cropRect.left = imageBounds.left;

        // top
        if (cropRect.bottom - cropRect.top < minSize)
            cropRect.top = cropRect.bottom - minSize;

        if (cropRect.top < imageBounds.top)
            cropRect.top = imageBounds.top;
    }

    private void dragBottomRight(float dx, float dy) {
        cropRect.right += dx;
        cropRect.bottom += dy;

        if (cropRect.right - cropRect.left < minSize)
            cropRect.right = cropRect.left + minSize;

        if (cropRect.right > imageBounds.right)
            cropRect.right = imageBounds.right;

        if (cropRect.bottom - cropRect.top < minSize)
            cropRect.bottom = cropRect.top + minSize;

        if (cropRect.bottom > imageBounds.bottom)
            cropRect.bottom = imageBounds.bottom;
    }

    private void dragTopRight(float dx, float dy) {

        cropRect.right += dx;
        cropRect.top += dy;

        if (cropRect.right - cropRect.left < minSize)
            cropRect.right = cropRect.left + minSize;

        if (cropRect.right > imageBounds.right)
            cropRect.right = imageBounds.right;

        if (cropRect.bottom - cropRect.top < minSize)
            cropRect.top = cropRect.bottom - minSize;

        if (cropRect.top < imageBounds.top)
            cropRect.top = imageBounds.top;
    }

    /**
     * Maps the crop to fractions of imageBounds. With bounds (100,200,500,1000) and crop
     * (200,400,300,600), the result is (0.25,0.25,0.5,0.5). An empty imageBounds makes the float
     * division give infinite or NaN values.
     */
    public RectF getNormalizedCrop() {
        RectF selectedRect = new RectF();
        float width = imageBounds.right - imageBounds.left;
        float height = imageBounds.bottom - imageBounds.top;
        float left = cropRect.left - imageBounds.left;
        float right = cropRect.right - imageBounds.left;
        selectedRect.set(left / width,
                (cropRect.top - imageBounds.top) / height,
                right / width,
                (cropRect.bottom - imageBounds.top) / height);
        return selectedRect;
    }

    /**
     * Neither clamping nor the minimum size is applied here; only drags enforce them.
     */
    public void setCropRect(int l, int t, int r, int b) {
        this.cropRect.set(l, t, r, b);
    }

    public void draw(Canvas canvas, int toolMode) {
        // Tool mode 0 draws nothing, mode 1 adds the corner handles, and any other value draws
        // only the dimming and the outline.
        if (toolMode == 0)
            return;

        if (!android.os.Build.MODEL.contains("htc") && !android.os.Build.MODEL.contains("HTC") && !android.os.Build.MODEL.contains("GT"))
        {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.BLACK);
            // setAlpha must come after setColor, because setColor also replaces the alpha with the
            // color's own.
            paint.setAlpha(120);
            canvas.save();
            // Clipping out the crop and then filling imageBounds darkens only the area around the
            // crop. restore removes the clip before the outline is drawn.
            canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
            canvas.drawRect(imageBounds, paint);
            canvas.restore();
        }

        // The shared paint is reset here because the dimming pass left it filled, black and
        // translucent. The handles reuse this color with a fill style.
        paint.setColor(context.getResources().getColor(R.color.clip_line_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        canvas.drawRect(cropRect, paint);

        if (toolMode == 1) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cropRect.left, cropRect.top, handleRadius, paint);
            canvas.drawCircle(cropRect.right, cropRect.top, handleRadius, paint);
            canvas.drawCircle(cropRect.right, cropRect.bottom, handleRadius, paint);
            canvas.drawCircle(cropRect.left, cropRect.bottom, handleRadius, paint);
        }
    }

    public void setImageBounds(Rect ib) {
        this.imageBounds.set(ib);
    }

    /**
     * A press starts a drag only when it lands on a handle, and release ends it. Every action
     * returns true, including presses that miss all handles.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            float touchedX = event.getX();
            float touchedY = event.getY();

            activeHandle = hitTestHandle(this.cropRect, touchedX, touchedY);
            if (activeHandle >= 0) {
                dragging = true;
                lastX = touchedX;
                lastY = touchedY;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                moved = true;
                float x = event.getX();
                float y = event.getY();
                dragHandle(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        return true;
    }
}

package com.calderel.screenshot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The text box of the text tool. A drag moves it, reports each step to the listener as
 * onMoved(dx, dy) and keeps the moved place across layout passes. Raw coordinates are
 * used, since the box may be rotated.
 */
public class EditView extends EditText {
    private DimensionsListener listener = null;
    private int movedX = 0;
    private int movedY = 0;
    private float lastRawX;
    private float lastRawY;

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(DimensionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l + movedX, t + movedY, r + movedX, b + movedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int) (event.getRawX() - lastRawX);
            int dy = (int) (event.getRawY() - lastRawY);
            lastRawX += dx;
            lastRawY += dy;
            movedX += dx;
            movedY += dy;
            offsetLeftAndRight(dx);
            offsetTopAndBottom(dy);
            if (listener != null) listener.onMoved(dx, dy);
            return true;
        }
        return super.onTouchEvent(event);
    }
}

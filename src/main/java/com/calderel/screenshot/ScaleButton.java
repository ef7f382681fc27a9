/*
 * A handle the user drags with one finger. Each move shifts its bounds by the truncated change in
 * raw coordinates, fixes those bounds through setBounds so later layout passes keep them, and
 * notifies the listener. Until setBounds is first called, layout behaves as usual.
 */
package com.calderel.screenshot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The rotate and scale handle of the text tool. A drag moves it (raw coordinates, since it is
 * rotated) and calls the listener's onAction. Once setBounds has placed it, layout passes keep
 * that place.
 */
public class ScaleButton extends ImageView {
    private ActionListener listener = null;
    private boolean placed = false;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private float lastRawX;
    private float lastRawY;

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * The argument order is top, bottom, left, right, unlike layout's left, top, right, bottom.
     */
    public void setBounds(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        placed = true;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if (placed) {
            super.layout(left, top, right, bottom);
        } else {
            super.layout(l, t, r, b);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastRawX = event.getRawX();
            lastRawY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int) (event.getRawX() - lastRawX);
            int dy = (int) (event.getRawY() - lastRawY);
            // Advancing by the truncated delta, not to the raw position, keeps the fractional
            // remainder for the next move. For example, raw moves to 0.6 and then 1.2 give dx 0
            // and then 1.
            lastRawX += dx;
            lastRawY += dy;
            setBounds(getTop() + dy, getBottom() + dy, getLeft() + dx, getRight() + dx);
            layout(left, top, right, bottom);
            if (listener != null) listener.onAction();
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // view.
        return true;
    }
}

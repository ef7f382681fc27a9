package com.calderel.screenshot.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a slide, in the order that moveTo and lineTo give them.
 */
public class MaskLocationValues {
    private final List<MaskLocation> points = new ArrayList<MaskLocation>();

    public void moveTo(float x, float y) {
        points.add(new MaskLocation(x, y));
    }

    public void lineTo(float x, float y) {
        points.add(new MaskLocation(x, y));
    }

    public List<MaskLocation> getPoints() {
        return points;
    }
}

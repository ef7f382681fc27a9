package com.calderel.screenshot;

import android.graphics.Rect;

public class GeometryUtils{

    /**
     * Returns the sign of the cross product of p1 - p3 and p2 - p3, which tells on which side of
     * line p1p2 point p3 lies. It subtracts in place, so callers pass copies; e.g.
     * (1,0),(0,1),(0,0) gives 1.
     */
    static public int crossProductSign(Point2D p1, Point2D p2, Point2D p3){
        p1.x -= p3.x;
        p1.y -= p3.y;
        p2.x -= p3.x;
        p2.y -= p3.y;
        float crossProduct = p1.x*p2.y - p1.y*p2.x;
        if (crossProduct == 0){
            return 0;  // the three points are on the same line
        }else if(crossProduct > 0){
            return 1;  // p3 lies on one side of p1p2
        }else{
            return -1;  // p3 lies on the other side of p1p2
        }
    }

    /**
     * Edges count as inside.
     */
    private static Boolean isInsideRect(Rect rect, Point2D p){
        if ((p.x >= rect.left) && (p.x <= rect.right) && (p.y >= rect.top) && (p.y <= rect.bottom)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True if either endpoint is inside the rect, edges included, or if the segment crosses any of
     * its four edges.
     */
    public static Boolean segmentIntersectsRect(Point2D p1, Point2D p2, Rect rect){
        if (isInsideRect(rect, p1) || isInsideRect(rect, p2)){
            return true;
        } else if (segmentsIntersect(p1, p2, new Point2D(rect.left, rect.top), new Point2D(rect.left, rect.bottom))){
            // segment intersects with the edge left
            return true;
        } else if (segmentsIntersect(p1, p2, new Point2D(rect.left, rect.bottom), new Point2D(rect.right, rect.bottom))){
            // segment intersects with the edge bottom
            return true;
        } else if (segmentsIntersect(p1, p2, new Point2D(rect.right, rect.bottom), new Point2D(rect.right, rect.top))){
            // segment intersects with the edge right
            return true;
        } else if (segmentsIntersect(p1, p2, new Point2D(rect.left, rect.top), new Point2D(rect.right, rect.top))){
            // segment intersects with the edge top
            return true;
        }
        return false;
    }

    /**
     * Straddle test: the segments intersect unless one segment's endpoints lie strictly on the
     * same side of the other's line. Touching counts as intersecting, and collinear segments
     * return true even when they do not overlap.
     */
    public static Boolean segmentsIntersect(Point2D p1, Point2D p2, Point2D p3, Point2D p4){
        // Copies are passed because crossProductSign modifies its arguments.
        if (crossProductSign(p3.copy(), p4.copy(), p1.copy()) * crossProductSign(p3.copy(), p4.copy(), p2.copy()) > 0){
            // both endpoints of p1p2 lie strictly on the same side of the line p3p4
            return false;
        } else if (crossProductSign(p1.copy(), p2.copy(), p3.copy()) * crossProductSign(p1.copy(), p2.copy(), p4.copy()) > 0){
            // both endpoints of p3p4 lie strictly on the same side of the line p1p2
            return false;
        }
        return true;
    }

}

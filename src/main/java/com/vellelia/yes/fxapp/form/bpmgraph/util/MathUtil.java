/*
 * Finds where two line segments cross, or returns null when they are parallel, degenerate or do
 * not meet. The second segment is walked with a parameter, and the resulting point is then checked
 * against the first segment's bounding box.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.util;

import javafx.geometry.Point2D;

public class MathUtil {

    /**
     * 方法方法描述：求解线线交点<br>
     * 如果没有交点，返回的为Null
     * <br>
     * 
     * @param line1s Point2D
     * @param line1e Point2D
     * @param line2s Point2D
     * @param line2e Point2D
     * @return 交点，不存在时为null
     * 
     */
    public static Point2D getIntersectPoint(Point2D line1s, Point2D line1e, Point2D line2s, Point2D line2e) {
        double vx1 = line1e.getX() - line1s.getX();
        double vy1 = line1e.getY() - line1s.getY();
        double vx2 = line2e.getX() - line2s.getX();
        double vy2 = line2e.getY() - line2s.getY();

        // Cross product of the two direction vectors. Zero means the segments are parallel or
        // collinear, or one of them has zero length.
        Double check = (vx1 * vy2 - vy1 * vx2);
        if (check == 0.0) {
            return null;//两个线段共线
        }
        // l places the crossing on line2 as line2e + l*(vx2, vy2), so l = 0 is line2e and l = -1
        // is line2s. Example: line1 (0,0)-(2,2) and line2 (0,2)-(2,0) give check = -8 and l = 4 /
        // -8 = -0.5.
        double l = ((line2e.getX() - line1s.getX()) * vy1 + (line1s.getY() - line2e.getY()) * vx1) / (check);
        if (l > 0 || l < -1) {
            return null;//说明这两个线段不存在交点
        }

        // With the example above, ret = (2 + 2*-0.5, 0 + -2*-0.5) = (1,1).
        Point2D ret = new Point2D(line2e.getX() + vx2 * l, line2e.getY() + vy2 * l);
        // A positive product means ret lies outside line1's x range, and the next test does the
        // same for y. A product of zero lets an endpoint count as a hit.
        if ((ret.getX() - line1s.getX()) * (ret.getX() - line1e.getX()) > 0) {
            return null;//说明交点在两条线上，且不在line1上
        }
        if ((ret.getY() - line1s.getY()) * (ret.getY() - line1e.getY()) > 0) {
            return null;//说明交点在两条线上，且不在line1上
        }
        return ret;
    }

}

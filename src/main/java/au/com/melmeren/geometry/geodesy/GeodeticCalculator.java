/*
 * Abstract set of geodetic operations on points, plus a shared routine that walks consecutive
 * point pairs of a path. A visitor can stop the walk through a shared flag.
 */
package au.com.melmeren.geometry.geodesy;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.model.geo.Point;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GeodeticCalculator {

    public abstract double distance(Point p1, Point p2);
    public abstract double distanceToSegment(Point p, Point s0, Point s1);
    /* (lat, lon) bearing distance --> (lat, lon) */
    public abstract Point destination(Point startPoint, double bearing, double distance);
    public abstract Point intersection(Point a1, Point a2, Point b1, Point b2);

    /**
     * For points A, B, C the visitor sees A-B, then B-C, and in closed mode also C-A unless a
     * visit set the stop flag. An empty list gives no visits, and a single point in closed mode
     * gives one visit from the point to itself.
     */
    public void visitSegments(List<Point> points, SegmentVisitor visitor, boolean isClosed) {
        Holder<Boolean> isStopped = new Holder<Boolean>(false);
        Point start = null, prev = null;

        for (Point p : points) {
            if (start == null) {
                start = p;
            } else {
                visitor.visit(prev, p, isStopped);
            }
            if (isStopped.get()) {
                prev = p;
                break;
            }
            prev = p;
        }

        if (isClosed && start != null && prev != null && !isStopped.get())
            visitor.visit(prev, start, isStopped);
    }

    private static final Map<Class<? extends GeodeticCalculator>, GeodeticCalculator> instances =
            new HashMap<Class<? extends GeodeticCalculator>, GeodeticCalculator>();

}

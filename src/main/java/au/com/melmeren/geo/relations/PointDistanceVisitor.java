package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.geometry.geodesy.SegmentVisitor;
import au.com.melmeren.model.geo.Point;

/**
 * Keeps the least distance from a point to the visited segments, and the nearest point on them.
 */
class PointDistanceVisitor implements SegmentVisitor {
    private final GeometryRelations<?> relations;
    private final Holder<Point> nearest;
    private final Point point;
    private final Holder<Double> distance;

    PointDistanceVisitor(GeometryRelations<?> relations, Holder<Point> nearest, Point point, Holder<Double> distance) {
        this.relations = relations;
        this.nearest = nearest;
        this.point = point;
        this.distance = distance;
    }

    @Override
    public void visit(Point a, Point b, Holder<Boolean> isStopped) {
        double d = relations.geometryOps.distanceToSegment(point, a, b);
        Double current = distance.get();
        // A null or NaN holder means no distance yet, so the first segment always sets it. On a
        // tie the earlier segment and its nearest point are kept.
        if (current == null || Double.isNaN(current) || d < current) {
            distance.set(d);
            nearest.set(project(a, b));
        }
    }

    // Foot of the perpendicular from the point, clamped to the segment, in degree coordinates.
    private Point project(Point a, Point b) {
        double dx = b.getLongitude() - a.getLongitude(), dy = b.getLatitude() - a.getLatitude();
        double lengthSquared = dx * dx + dy * dy;
        // A zero-length segment gives t 0, so the foot is its start point and there is no division
        // by zero.
        double t = lengthSquared == 0 ? 0 : ((point.getLongitude() - a.getLongitude()) * dx
                + (point.getLatitude() - a.getLatitude()) * dy) / lengthSquared;
        // Clamping keeps the foot on the segment; for example t 1.4 becomes 1, the end point b.
        t = Math.max(0, Math.min(1, t));
        return new Point(a.getLatitude() + t * dy, a.getLongitude() + t * dx);
    }
}

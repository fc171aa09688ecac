/*
 * Tests each visited edge by the distance from the circle's centre to that edge and writes only
 * true into the caller's holder. The caller therefore seeds the holder and reads it after the
 * walk.
 */
package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.geometry.geodesy.SegmentVisitor;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Point;

/**
 * Sets the holder to true and stops when an edge comes closer to the centre than the radius.
 */
class PolygonContainsCircleVisitor implements SegmentVisitor {
    private final GeometryRelations<?> relations;
    private final Holder<Boolean> intersects;
    private final Circle circle;

    PolygonContainsCircleVisitor(GeometryRelations<?> relations, Holder<Boolean> intersects, Circle circle) {
        this.relations = relations;
        this.intersects = intersects;
        this.circle = circle;
    }

    @Override
    public void visit(Point a, Point b, Holder<Boolean> isStopped) {
        // Strict <, unlike the rim-inclusive test in CircleIntersectsVisitor: an edge at exactly
        // the radius, such as distance 100 against radius 100, leaves the holder alone.
        if (relations.geometryOps.distanceToSegment(circle.getCenter(), a, b) < circle.getRadius()) {
            intersects.set(true);
            isStopped.set(true);
        }
    }
}

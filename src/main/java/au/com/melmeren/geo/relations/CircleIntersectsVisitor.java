/*
 * Tests each visited segment against a circle by the distance from its centre to the segment,
 * using the relations' geometry operations. The result goes into a holder shared with the caller,
 * which is never set to false here, so the caller's seed stands when no segment comes near.
 */
package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.geometry.geodesy.SegmentVisitor;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Point;

/**
 * Sets the holder to true and stops when a segment reaches the circle, rim included.
 */
class CircleIntersectsVisitor implements SegmentVisitor {
    private final GeometryRelations<?> relations;
    private final Circle circle;
    private final Holder<Boolean> intersects;

    CircleIntersectsVisitor(GeometryRelations<?> relations, Circle circle, Holder<Boolean> intersects) {
        this.relations = relations;
        this.circle = circle;
        this.intersects = intersects;
    }

    @Override
    public void visit(Point a, Point b, Holder<Boolean> isStopped) {
        // Uses <=, so a segment that only touches the rim counts: radius 100 and distance 100 sets
        // the result.
        if (relations.geometryOps.distanceToSegment(circle.getCenter(), a, b) <= circle.getRadius()) {
            intersects.set(true);
            isStopped.set(true);
        }
    }
}

/*
 * For each segment of the outer walk, runs an inner walk over the other geometry's segments and
 * stores the first crossing point in the shared holder. Whether other is a Polygon is passed to
 * visitSegments as its third argument. Once a point is held, the outer walk is stopped as well, so
 * at most one crossing is reported.
 */
package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.geometry.geodesy.SegmentVisitor;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.Polygonal;

/**
 * Records the first crossing of the visited segment with a segment of the other geometry and
 * stops.
 */
class PolygonalIntersectsVisitor implements SegmentVisitor {
    private final GeometryRelations<?> relations;
    private final Polygonal other;
    private final Holder<Point> intersection;

    PolygonalIntersectsVisitor(GeometryRelations<?> relations, Polygonal other, Holder<Point> intersection) {
        this.relations = relations;
        this.other = other;
        this.intersection = intersection;
    }

    @Override
    public void visit(final Point a, final Point b, Holder<Boolean> isStopped) {
        relations.geometryOps.visitSegments(other.getVertices(), new SegmentVisitor() {
            @Override
            public void visit(Point c, Point d, Holder<Boolean> innerStopped) {
                // A null result is taken as no crossing; a point is both recorded and used to end
                // the inner walk.
                Point crossing = relations.geometryOps.intersection(a, b, c, d);
                if (crossing != null) {
                    intersection.set(crossing);
                    innerStopped.set(true);
                }
            }
        }, other instanceof Polygon);
        // The inner visitor can only stop its own walk, so the outer stop flag is raised here
        // after the inner walk returns, based on what the holder now contains.
        if (intersection.get() != null) {
            isStopped.set(true);
        }
    }
}

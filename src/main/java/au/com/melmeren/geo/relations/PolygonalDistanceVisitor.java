/*
 * Keeps a running minimum over many visit calls. Each visited segment is measured against every
 * stored vertex, and the holder, shared with the caller, ends with the smallest distance across
 * all segments. The two constructors take either a geometry, whose vertices are used, or a vertex
 * list directly.
 */
package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.geometry.geodesy.SegmentVisitor;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

import java.util.List;

/**
 * Lowers the NaN-seeded distance to the least distance between the visited segment and the
 * vertices of another geometry.
 */
class PolygonalDistanceVisitor implements SegmentVisitor {
    private final GeometryRelations<?> relations;
    private final List<Point> vertices;
    private final Holder<Double> distance;

    PolygonalDistanceVisitor(GeometryRelations<?> relations, Polygonal polygonal, Holder<Double> distance) {
        this(relations, polygonal.getVertices(), distance);
    }

    PolygonalDistanceVisitor(GeometryRelations<?> relations, List<Point> vertices, Holder<Double> distance) {
        this.relations = relations;
        this.vertices = vertices;
        this.distance = distance;
    }

    @Override
    public void visit(Point a, Point b, Holder<Boolean> isStopped) {
        // Never sets isStopped, since a later segment might still be closer.
        for (Point vertex : vertices) {
            double d = relations.geometryOps.distanceToSegment(vertex, a, b);
            Double current = distance.get();
            // Null or NaN means no distance yet, so the first measurement always replaces it and
            // after that only a smaller one does: NaN, then 30, then 12 leaves 12.
            if (current == null || Double.isNaN(current) || d < current) {
                distance.set(d);
            }
        }
    }
}

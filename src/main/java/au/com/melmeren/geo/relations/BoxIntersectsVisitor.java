/*
 * Used as a segment visitor. For each segment handed to visit, it treats the box's corners as a
 * closed ring, tests the segment against each edge in turn and quits at the first crossing. It
 * only ever writes true, so the holder keeps the caller's starting value when no edge is crossed.
 */
package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.geometry.geodesy.SegmentVisitor;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Point;

import java.util.List;

/**
 * Sets the holder and stops when the visited segment crosses an edge of the box.
 */
class BoxIntersectsVisitor implements SegmentVisitor {
    private final GeometryRelations<?> relations;
    private final BoundingBox box;
    private final Holder<Boolean> intersects;

    BoxIntersectsVisitor(GeometryRelations<?> relations, BoundingBox box, Holder<Boolean> intersects) {
        this.relations = relations;
        this.box = box;
        this.intersects = intersects;
    }

    @Override
    public void visit(Point a, Point b, Holder<Boolean> isStopped) {
        List<Point> corners = box.getVertices();
        for (int i = 0; i < corners.size(); i++) {
            // The modulo joins the last corner back to the first: with four corners the edges are
            // 0-1, 1-2, 2-3 and 3-0.
            Point c0 = corners.get(i), c1 = corners.get((i + 1) % corners.size());
            // A non-null result from intersection counts as a crossing.
            if (relations.geometryOps.intersection(a, b, c0, c1) != null) {
                intersects.set(true);
                isStopped.set(true);
                return;
            }
        }
    }
}

package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.model.geo.BoundingBox;

/**
 * Measures the corners of a box against each visited segment.
 */
class BoxDistanceVisitor extends PolygonalDistanceVisitor {
    BoxDistanceVisitor(GeometryRelations<?> relations, BoundingBox box, Holder<Double> distance) {
        // Only the box corners are measured against each segment, not the box edges.
        super(relations, box.getVertices(), distance);
    }
}

package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.model.geo.Polygonal;

/**
 * Measures the vertices of the first geometry against each segment of the second.
 */
class ReversePolygonalDistanceVisitor extends PolygonalDistanceVisitor {
    ReversePolygonalDistanceVisitor(GeometryRelations<?> relations, Polygonal other, Holder<Double> distance) {
        // Behaves exactly as PolygonalDistanceVisitor; only the name differs.
        super(relations, other, distance);
    }
}

package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.model.geo.Polygonal;

/**
 * Measures the vertices of the second geometry against each segment of the first.
 */
class PolygonalVertexDistanceVisitor extends PolygonalDistanceVisitor {
    PolygonalVertexDistanceVisitor(GeometryRelations<?> relations, Polygonal other, Holder<Double> distance) {
        // Behaves exactly as PolygonalDistanceVisitor; only the name differs.
        super(relations, other, distance);
    }
}

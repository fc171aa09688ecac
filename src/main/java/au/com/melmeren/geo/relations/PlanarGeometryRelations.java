/*
 * Binds the shared relations logic to a planar calculator. It measures box distances against box
 * edges and corners, and tests point-in-polygon by ray casting behind a bounding-box check.
 */
package au.com.melmeren.geo.relations;

import au.com.melmeren.geometry.bounds.BoundingBoxResolver;
import au.com.melmeren.geometry.geodesy.PlanarGeodeticCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.LineString;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.Polygonal;

import java.util.List;

/**
 * Distance and containment relations computed with a {@link PlanarGeodeticCalculator}.
 */
public final class PlanarGeometryRelations extends GeometryRelations<PlanarGeodeticCalculator> {
    /**
     * Always true, so the NaN check in boxToBoxDistance never throws.
     */
    private final static boolean assertionsOff = true;

    public PlanarGeometryRelations() {
        super(new PlanarGeodeticCalculator());
    }

    @Override
    public double boxToBoxDistance(BoundingBox box1, BoundingBox box2) {
        // Overlapping or touching boxes are at distance zero.
        if (box1.getSouthWest().getLongitude() <= box2.getNorthEast().getLongitude()
                && box2.getSouthWest().getLongitude() <= box1.getNorthEast().getLongitude()
                && box1.getSouthWest().getLatitude() <= box2.getNorthEast().getLatitude()
                && box2.getSouthWest().getLatitude() <= box1.getNorthEast().getLatitude()) {
            return 0.0;
        }
        // With no overlap, only box2's corners are measured against box1. The first corner seeds
        // the minimum, and a box2 with no vertices returns NaN.
        double min = Double.NaN;
        boolean firstTime = true;

        for (Point p : box2.getVertices()) {
            double current = this.boxToPointDistance(box1, p);
            if (firstTime || current < min) {
                firstTime = false;
                min = current;
            }
        }
        if (!assertionsOff && Double.isNaN(min)) {
            throw new AssertionError();
        }
        return min;
    }

    @Override
    public double boxToPointDistance(BoundingBox box, Point p) {
        return pointToBoxDistance(p, box);
    }

    @Override
    public double pointToBoxDistance(Point point, BoundingBox box) {
        // Uses the half-open box test, so a point on the north or east edge falls through. Its
        // edge distance is then computed, which should come out as 0.
        if (this.boxContainsPoint(box, point)) {
            return 0.0;
        }

        double distance;
        Point nwPoint = box.getNorthWest();
        Point nePoint = box.getNorthEast();
        Point sePoint = box.getSouthEast();
        Point swPoint = box.getSouthWest();
        // Minimum of the four edge distances. For example, on a unit-spaced plane, a point 3 north
        // of the north edge and within the box's longitudes gives 3 from that edge.
        distance = geometryOps.distanceToSegment(point, nwPoint, nePoint);
        double d = geometryOps.distanceToSegment(point, nePoint, sePoint);
        if (d < distance) {
            distance = d;
        }
        d = geometryOps.distanceToSegment(point, sePoint, swPoint);
        if (d < distance) {
            distance = d;
        }
        d = geometryOps.distanceToSegment(point, swPoint, nwPoint);
        if (d < distance) {
            distance = d;
        }
        return distance;
    }

    @Override
    public boolean isPointWithin(Point p, Polygonal polygon) {
        // A LineString encloses nothing, so no point is within it.
        if (polygon instanceof LineString) {
            return false;
        }
        // Only Polygons whose bounding box holds the point reach the ray cast. Any other
        // polygonal, or a point outside the box, ends at the final return false.
        if (polygon instanceof Polygon && boxContainsPoint(BoundingBoxResolver.create(geometryOps).getBoundingBox((Polygon) polygon), p)) {
            List<Point> points = polygon.getVertices();
            int numPoints = points.size();
            double pX = p.getLongitude();
            double pY = p.getLatitude();
            boolean containsPoint = false;
            // Ray casting: toggle for every edge crossed by a ray from the point.
            for (int i = 0, j = numPoints - 1; i < numPoints; j = i++) {
                Point point_i = PlanarGeodeticCalculator.identity(points.get(i));
                Point point_j = PlanarGeodeticCalculator.identity(points.get(j));

                // The edge counts only if it straddles the point's latitude. Because of >=, a
                // vertex exactly on that latitude belongs to one side only, so it is not counted
                // twice. The differing latitudes also keep the division below from being by zero.
                if ((point_i.getLatitude() >= pY) != (point_j.getLatitude() >= pY)) {
                    // Longitude where the edge crosses the point's latitude; the point toggles
                    // when it lies at or west of it. For example, edge (lon 4, lat 0)-(4, 10) and
                    // point (2, 5) give a crossing at 4, and 2 <= 4 toggles.
                    if (pX <= (point_j.getLongitude() - point_i.getLongitude()) * (pY - point_i.getLatitude())
                            / (point_j.getLatitude() - point_i.getLatitude()) + point_i.getLongitude()) {
                        containsPoint = !containsPoint;
                    }
                }
            }
            return containsPoint;
        }
        return false;
    }
}

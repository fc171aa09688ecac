/*
 * Returns the bounding box the polygon already has. If it has none, the vertices are scanned for
 * the lowest and highest longitude and latitude, and the new box is cached on the polygon so later
 * calls skip the scan.
 */
package au.com.melmeren.geometry.bounds;

import au.com.melmeren.geometry.geodesy.GeodeticCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

public final class PolygonBoundsCalculator extends BoundsCalculator<Polygonal> {

    protected PolygonBoundsCalculator(GeodeticCalculator calculator) {
        super(calculator);
    }

    public BoundingBox computeBoundingBox(Polygonal polygon) {
        BoundingBox bb = polygon.getBoundingBox();

        if(bb == null) {
            double west = 0;
            double east = 0;
            double north = 0;
            double south = 0;
            // The first vertex seeds all four edges, so the zero starting values reach the box
            // only when there are no vertices, and the box is then all zeros.
            boolean first = true;

            for(Point point : polygon.getVertices()) {
                double x = point.getLongitude();
                double y = point.getLatitude();

                if (first) {
                    first = false;

                    west = x;
                    east = x;
                    south = y;
                    north = y;

                } else {

                    // An else-if is enough here because once seeded, east is never below west, so
                    // a value below west cannot also be above east.
                    if (x < west)
                        west = x;
                    else if (x > east)
                        east = x;

                    if (y < south)
                        south = y;
                    else if (y > north)
                        north = y;
                }
            }

            bb = new BoundingBox(north, east, south, west);

            // cache bounding box
            polygon.setCachedBoundingBox(bb);

        }

        return bb;
    }
}

/*
 * Approximates a circle's bounding box by moving out from its center by the radius along four
 * bearings and taking one coordinate from each point reached.
 */
package au.com.melmeren.geometry.bounds;

import au.com.melmeren.geometry.geodesy.GeodeticCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Point;

public class CircleBoundsCalculator extends BoundsCalculator<Circle> {

    public CircleBoundsCalculator(GeodeticCalculator geodeticCalculator) {
        super(geodeticCalculator);
    }

    public BoundingBox computeBoundingBox(Circle circle) {
        // bearings in radians: 0, pi/2, pi, 3pi/2
        Point ne = calculator.destination(circle.getCenter(), 0.0, circle.getRadius());
        Point se = calculator.destination(circle.getCenter(), 1.5707963267948966, circle.getRadius());
        Point sw = calculator.destination(circle.getCenter(), 3.141592653589793, circle.getRadius());
        Point nw = calculator.destination(circle.getCenter(), 4.71238898038469, circle.getRadius());

        // Each edge takes only the coordinate that changes along its bearing: 0 gives the north
        // latitude, pi/2 the east longitude, pi the south latitude and 3pi/2 the west longitude.
        double north = ne.getLatitude();
        double east = se.getLongitude();
        double south = sw.getLatitude();
        double west = nw.getLongitude();

        return new BoundingBox(north, east, south, west);
    }
}

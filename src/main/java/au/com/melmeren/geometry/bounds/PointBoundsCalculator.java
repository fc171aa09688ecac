/*
 * Gives a point a degenerate bounding box whose two corners are that same point. The geodetic
 * calculator is passed up to the base class and is not used here.
 */
package au.com.melmeren.geometry.bounds;

import au.com.melmeren.geometry.geodesy.GeodeticCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Point;

public final class PointBoundsCalculator extends BoundsCalculator<Point> {

    protected PointBoundsCalculator(GeodeticCalculator calculator) {
        super(calculator);
    }

    public BoundingBox computeBoundingBox(Point point) {
        return new BoundingBox(point, point);
    }
}

/*
 * Picks a bounds calculator by the runtime type of a geometry and returns the box it computes,
 * giving each new calculator the shared geodetic calculator. A geometry that is already a bounding
 * box comes back as is.
 */
package au.com.melmeren.geometry.bounds;

import au.com.melmeren.geometry.geodesy.GeodeticCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygonal;

/**
 * This is a convenience class for resolving bounding boxes for various types of geometries
 */
public final class BoundingBoxResolver {
    private GeodeticCalculator calculator = null;

    public BoundingBoxResolver(GeodeticCalculator geodeticCalculator) {
        calculator = geodeticCalculator;
    }

    public static BoundingBoxResolver create(GeodeticCalculator geodeticCalculator) {
        return new BoundingBoxResolver(geodeticCalculator);
    }

    /**
     * The checks are separate ifs, not else-ifs, so a geometry matching more than one type gets
     * the result of the last matching check. A geometry of none of these types, or null, yields
     * null.
     */
    public BoundingBox getBoundingBox(Geometry geometry) {

        BoundingBox bb = null;
        if(geometry instanceof Point)
            bb = new PointBoundsCalculator(calculator).computeBoundingBox((Point) geometry);

        if(geometry instanceof Circle)
            bb = new CircleBoundsCalculator(calculator).computeBoundingBox((Circle) geometry);

        if(geometry instanceof Polygonal)
            bb = new PolygonBoundsCalculator(calculator).computeBoundingBox((Polygonal) geometry);

        if(geometry instanceof BoundingBox)
            bb = (BoundingBox) geometry;

        return bb;
    }
}

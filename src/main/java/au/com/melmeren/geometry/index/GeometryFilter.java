package au.com.melmeren.geometry.index;

import au.com.melmeren.model.geo.Geometry;

/**
 * Returning false leaves the geometry out of index query results.
 */
public interface GeometryFilter {

    /**
     * Applies filter, i.e. checks the Geometry according to the filter
     * implementation.
     *
     * @param geometry The Geometry to check.
     */
    boolean accept(Geometry geometry);
}

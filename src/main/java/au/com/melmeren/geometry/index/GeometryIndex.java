package au.com.melmeren.geometry.index;

import au.com.melmeren.model.geo.Geometry;

import java.util.Collection;

/**
 * Holds geometries and answers spatial queries about them; the filter, when set, restricts which
 * stored items queries return.
 */
public interface GeometryIndex<TG extends Geometry> extends Iterable<TG> {

    /**
     * Returns number of stored geometries.
     *
     * @return Number of stored geometries.
     */
    int size();

    /**
     * Sets an additional filter when returning geometries.
     *
     * @param filter A filter.
     */
    void setFilter(GeometryFilter filter);

    /**
     * Stores a geometry in this index.
     *
     * @param geometry Geometry to store.
     */
    void add(TG geometry);

    /**
     * Finds and returns all stored Geometries that intersect with a given Geometry.
     *
     * @param query A Geometry to use for search.
     *
     * @return A collection of Geometries from this index which intersect with the specified geometry.
     */
    Collection<TG> findIntersecting(Geometry query);

    /**
     * Clears this index, i.e. removes all geometries from this index.
     */
    void clear();

    /**
     * Finds and returns all stored Geometries that contain a given Geometry.
     *
     * @param query A Geometry to use for search.
     *
     * @return A collection of all geometries that contain the specified geometry.
     */
    Collection<TG> findContaining(Geometry query);

    /**
     * Finds and returns a Geometry nearest to the one specified.
     *
     * @param query A Geometry to use for search.
     *
     * @return The stored geometry nearest to the specified geometry.
     */
    TG nearest(Geometry query);

}

/*
 * Geometry index backed by a plain list. Each query scans all stored geometries in insertion
 * order, skips those the optional filter rejects, and hands the spatial test or distance to the
 * given relations object. The filter affects queries only, so size and iteration still see every
 * stored geometry.
 */
package au.com.melmeren.geometry.index;

import au.com.melmeren.geo.relations.GeometryRelations;
import au.com.melmeren.model.geo.Geometry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ListGeometryIndex<TG extends Geometry> implements GeometryIndex<TG>
{
    private GeometryFilter filter;
    private List<TG> geometries = new ArrayList<TG>();
    private final GeometryRelations<?> relations;

    public ListGeometryIndex(GeometryRelations<?> relations)
    {
        this.relations = relations;
    }

    @Override
    public int size()
    {
        return geometries.size();
    }

    @Override
    public void setFilter(GeometryFilter filter)
    {
        this.filter = filter;
    }

    @Override
    public void add(TG geometry)
    {
        geometries.add(geometry);
    }

    @Override
    public Collection<TG> findIntersecting(Geometry query)
    {
        // The result list is created only on the first match, so when nothing intersects this
        // returns null rather than an empty collection.
        Collection<TG> result = null;
        for (TG g : geometries)
        {
            if (filter == null || filter.accept(g))
            {
                if (relations.geometryIntersects(g, query))
                {
                    if (result == null)
                    {
                        result = new ArrayList<TG>();
                    }
                    result.add(g);
                }
            }
        }
        return result;
    }

    @Override
    public void clear()
    {
        geometries.clear();
    }

    @Override
    public Collection<TG> findContaining(Geometry query)
    {
        // Unlike findIntersecting, this always returns a set, empty when nothing matches, and
        // equal geometries collapse into one entry.
        Collection<TG> result = new HashSet<TG>();
        for (TG g : geometries)
        {
            if (filter == null || filter.accept(g))
            {
                if (relations.geometryContains(g, query))
                {
                    result.add(g);
                }
            }
        }
        return result;
    }

    @Override
    public TG nearest(Geometry query)
    {
        // The init flag lets the first accepted geometry set the starting minimum. The strict
        // less-than keeps the earliest of equally near geometries, distances are compared by
        // absolute value, and null comes back when no geometry is accepted.
        boolean init = true;
        TG result = null;
        double minDist = 0.0;
        for (TG g : geometries)
        {
            if (filter == null || filter.accept(g))
            {
                double dist = Math.abs(relations.geometryDistance(g, query));
                if (init || dist < minDist)
                {
                    init = false;
                    result = g;
                    minDist = dist;
                }
            }
        }
        return result;
    }

    @Override
    public Iterator<TG> iterator()
    {
        return geometries.iterator();
    }
}

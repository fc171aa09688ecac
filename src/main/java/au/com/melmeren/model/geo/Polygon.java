package au.com.melmeren.model.geo;

import au.com.melmeren.equality.NonInstantiableException;
import au.com.melmeren.geojson.codec.GeoJSONType;

/**
 * <p>
 * Generic Polygon spatial object.
 * </p>
 */
public final class Polygon extends Polygonal {

    public Polygon() {
        this.type = "polygon";

    }

    /**
     * Helper constructor to take variable number of points in double format and convert it to a Polygon.
     * <p/>
     * <p>
     * The number of arguments must be even, and ordered as in <tt>(lat1, lon1,
     * lat2, lon2, ..., latN, lonN)</tt>.
     * </p>
     *
     * @param coordinates Vertices of the polygon.
     */
    public Polygon(final double... coordinates) {

        // Pairs are (latitude, longitude); an odd count throws before any vertex is added.
        super(coordinates);
        this.type = "polygon";

    }

    // Deep cloning is not supported.
    public Polygonal deepClone() {
        throw new NonInstantiableException();
    }

    @Override
    public GeoJSONType getGeoJSONType() {
        return GeoJSONType.Polygon;
    }

    /**
     * Constructor that takes an arbitrary number of vertices
     *
     * @param collection Vertices of the polygon
     */
    public Polygon(final Point... collection) {
        // The points are added by reference, not copied.
        super(collection);
        this.type = "polygon";
    }

}

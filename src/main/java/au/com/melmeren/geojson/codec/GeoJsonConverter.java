package au.com.melmeren.geojson.codec;

import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts GeoJSON coordinate lists to and from geometry points.
 */
public final class GeoJsonConverter {
    private final static boolean assertionsOff = true;
    private static String metadataKey = "%metadata";
    private static String geometryClassKey = "geometryClass";

    private static Map<GeoJSONType, Class<? extends IGeoJSONGeometry>> geometries = new HashMap<GeoJSONType, Class<? extends IGeoJSONGeometry>>();

    static {
        geometries.put(GeoJSONType.Polygon, Polygon.class);
        geometries.put(GeoJSONType.Point, Point.class);
    }

    private final GeoJsonCodec codec;

    public GeoJsonConverter() {
        this(new GeoJsonCodec());
    }

    public GeoJsonConverter(GeoJsonCodec codec) {
        this.codec = codec;
    }

    // A coordinate is stored as [longitude, latitude].
    public static Point parsePoint(List<Object> point) {
        // With assertionsOff a final true constant, these checks never run; a list longer than two
        // is read by its first two entries only.
        if (!assertionsOff && point.size() != 2) {
            throw new AssertionError();
        }

        // Point's constructor takes latitude first, so index 1 (latitude) is read before index 0
        // (longitude); [151.2, -33.9] becomes latitude -33.9, longitude 151.2.
        return new Point(new Double(point.get(1).toString()), new Double(point.get(0).toString()));
    }

    public static List<Point> parsePoints(List<Object> points) {
        List<Point> result = new ArrayList<Point>();

        for (Object point : points) {
            if (!assertionsOff && !(point instanceof List)) {
                throw new AssertionError();
            }

            @SuppressWarnings("rawtypes")
            List pointList = (List) point;
            if (!assertionsOff && pointList.size() != 2) {
                throw new AssertionError();
            }

            result.add(parsePoint(pointList));
        }

        return result;
    }

    public GeoJsonCodec getCodec() {
        return codec;
    }

    /**
     * Convert a point into a GeoJSON coordinate list.
     *
     * @param point point to convert
     * @return the coordinate list created by the codec
     */
    public List<Object> toCoordinate(Point point) {
        // The codec receives latitude then longitude; the coordinate order it writes is up to the
        // codec.
        return codec.createCoordinate(point.getLatitude(), point.getLongitude());
    }

    /**
     * Convert a list of points into a list of GeoJSON coordinates.
     *
     * @param points list of points to convert
     * @return a list holding one coordinate list per point
     */
    public List<Object> toCoordinates(List<Point> points) {
        // The list comes from the codec's factory so its type matches what the codec creates
        // elsewhere; an empty input gives an empty list.
        List<Object> coordinates = codec.getNodeFactory().newList();
        for (Point point : points) {
            coordinates.add(toCoordinate(point));
        }
        return coordinates;
    }
}

package au.com.melmeren.geojson.codec;

/**
 * GeoJSON geometry types; the constant names are the GeoJSON "type" values.
 */
public enum GeoJSONType {
    Point,
    LineString,
    Polygon,
    /**
     * Other GeoJSON geometry types, such as MultiPolygon, have no constant here.
     */
    MultiLineString
}

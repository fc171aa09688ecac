/*
 * Assembles a GeoJSON Feature by hand as org.json objects. The geometry and its metadata come from
 * IGeoJSONGeometry through a GeoJsonConverter, the zone fields are added last, and the result is
 * returned as a string.
 */
package au.com.melmeren.point.net.engine.util;

import au.com.melmeren.geojson.codec.GeoJsonConverter;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes a fence geometry as a GeoJSON feature for the session log, with the zone as properties.
 */
public final class GeoJsonWriter {
    public static String toGeoJson(Geometry geometry, String zoneId, String zoneName) {
        try {
            GeoJsonConverter converter = new GeoJsonConverter();
            JSONObject feature = new JSONObject();
            feature.put("type", "Feature");
            JSONObject properties = new JSONObject();
            // Any other geometry gives a Feature with properties but no geometry member.
            if (geometry instanceof IGeoJSONGeometry) {
                IGeoJSONGeometry json = (IGeoJSONGeometry) geometry;
                JSONObject shape = new JSONObject();
                shape.put("type", json.getGeoJSONType().name());
                shape.put("coordinates", JSONObject.wrap(json.getGeoJSONCoordinates(converter)));
                feature.put("geometry", shape);
                Map<String, Object> metadata = json.getGeoJSONMetadata(converter);
                if (metadata != null) {
                    for (Map.Entry<String, Object> entry : metadata.entrySet()) {
                        properties.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                    }
                }
            }
            // Put after the metadata, so they replace metadata keys of the same name.
            properties.put("zoneId", zoneId);
            properties.put("zoneName", zoneName);
            feature.put("properties", properties);
            return feature.toString();
        } catch (Exception e) {
            // Any failure gives an empty string rather than an exception.
            return "";
        }
    }
}

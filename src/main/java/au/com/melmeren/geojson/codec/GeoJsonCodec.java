package au.com.melmeren.geojson.codec;

import au.com.melmeren.geojson.nodes.GeoJsonNodeFactory;

import java.util.List;

/**
 * Creates the list and map nodes of GeoJSON documents.
 */
public class GeoJsonCodec {
    private final GeoJsonNodeFactory nodeFactory = new GeoJsonNodeFactory();

    public GeoJsonNodeFactory getNodeFactory() {
        return nodeFactory;
    }

    /**
     * A GeoJSON position lists the longitude first, then the latitude.
     */
    public List<Object> createCoordinate(double latitude, double longitude) {
        // Longitude is added before latitude, the reverse of the parameter order; for example
        // (-37.8, 145.0) gives [145.0, -37.8].
        List<Object> coordinate = nodeFactory.newList();
        coordinate.add(longitude);
        coordinate.add(latitude);
        return coordinate;
    }
}

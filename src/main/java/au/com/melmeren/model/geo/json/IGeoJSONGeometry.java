package au.com.melmeren.model.geo.json;

import au.com.melmeren.geojson.codec.GeoJSONType;
import au.com.melmeren.geojson.codec.GeoJsonConverter;

import java.util.List;
import java.util.Map;

/**
 * A GeoJSON geometry with coordinates, a type and metadata.
 */
public interface IGeoJSONGeometry {

	/**
	 * Returns the coordinates of this geometry, using the given converter.
	 */
	List<Object> getGeoJSONCoordinates(final GeoJsonConverter converter);

	/**
	 * Sets the coordinates of this geometry.
	 */
	void setGeoJSONCoordinates(final List<Object> coordinates);

	/**
	 * Returns the GeoJSON type of this geometry.
	 */
	GeoJSONType getGeoJSONType();

	/**
	 * Returns the metadata of this geometry, using the given converter.
	 */
	Map<String, Object> getGeoJSONMetadata(final GeoJsonConverter converter);

	/**
	 * Sets the metadata of this geometry.
	 */
	void setGeoJSONMetadata(final Map<String, Object> metadata);
}

package au.com.melmeren.model.geo.json;

/**
 * A GeoJSON feature, identified by its ID.
 */
public interface IGeoJSONFeature {
    /**
     * Identifier of this feature, the only member a feature must supply.
     */
    String getID();
}

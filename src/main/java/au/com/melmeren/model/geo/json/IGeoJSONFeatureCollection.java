package au.com.melmeren.model.geo.json;

import java.util.Collection;

/**
 * A collection of GeoJSON features.
 */
public interface IGeoJSONFeatureCollection<TF extends IGeoJSONFeature> extends Collection<TF> {
}

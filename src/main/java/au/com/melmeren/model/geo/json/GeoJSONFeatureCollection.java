package au.com.melmeren.model.geo.json;

import au.com.melmeren.util.Strings2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements a collection of {@link IGeoJSONFeature}s, kept in insertion order.
 * A feature whose ID is not blank replaces any earlier feature with the same ID
 * and can be looked up with {@link #getById(String)}.
 */
public final class GeoJSONFeatureCollection<TF extends IGeoJSONFeature> extends AbstractCollection<TF>
		implements IGeoJSONFeatureCollection<TF> {

	/**
	 * Only features with a non-blank ID are indexed here, so getById never finds a feature whose
	 * ID is blank.
	 */
	private final Map<String, TF> featuresById = new HashMap<>();
	/**
	 * Iteration order follows this list. A replaced feature is taken out of the list, and its
	 * replacement goes at the end rather than in the old slot.
	 */
	private final List<TF> features = new ArrayList<>();

	@Override
	public boolean add(final TF feature) {
		boolean created = true;
		final String id = feature.getID();
		if (!Strings2.isBlank(id)) {
			// The map is updated before the duplicate check, so the new feature is the indexed one
			// from this point on.
			final TF duplicate = featuresById.put(id, feature);
			if (duplicate != null) {
				// Adding the same instance again leaves the list unchanged and reports no change.
				if (duplicate == feature)
					return false;
				features.remove(duplicate);
			}
		}
		// Features with a blank ID are always appended, so several of them can sit side by side.
		features.add(feature);
		return created;
	}

	public TF getById(final String ID) {
		return (featuresById.get(ID));
	}

	@Override
	public Iterator<TF> iterator() {
		return (features.iterator());
	}

	@Override
	public int size() {
		return (features.size());
	}
}

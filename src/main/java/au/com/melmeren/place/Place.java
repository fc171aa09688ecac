/*
 * Mutable holder of a label, a name, a bounds Criterion and a list of Rule items. equals and
 * hashCode look only at bounds and items, so two places that differ only in name or label count as
 * equal. getItems returns the stored list itself, so callers' changes reach it, and setItems
 * replaces that reference.
 */
package au.com.melmeren.place;

import au.com.melmeren.equality.EqualityUtils;
import au.com.melmeren.rules.base.Rule;
import au.com.melmeren.rules.criteria.Criterion;

import java.util.ArrayList;
import java.util.List;

public class Place {

	private String label;

	private String name;

	private Criterion bounds;

	private List<Rule> items = new ArrayList<Rule>();

	public String getName() {
		return this.name;
	}

	public void setBounds(final Criterion bounds) {
		this.bounds = bounds;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setItems(final List<Rule> items) {
		this.items = items;
	}

	public Criterion getBounds() {
		return this.bounds;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public List<Rule> getItems() {
		return this.items;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Place))
			return false;

		final Place place = (Place) o;

		// Items are compared with EqualityUtils.listDeepEquals, not List.equals. A null list
		// equals only another null list.
		if (this.items != null ? !EqualityUtils.listDeepEquals(this.items, place.items) : place.items != null)
			return false;
		if (this.bounds != null ? !this.bounds.equals(place.bounds) : place.bounds != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = this.bounds != null ? this.bounds.hashCode() : 0;
		result = 31 * result + (this.items != null ? this.items.hashCode() : 0);
		return result;
	}
}

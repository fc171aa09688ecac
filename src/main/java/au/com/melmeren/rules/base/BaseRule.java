/*
 * Adds a name and a description to a rule built on ManagedObject, and folds both into equality and
 * hashing after the ManagedObject checks.
 */
package au.com.melmeren.rules.base;

import au.com.melmeren.model.ManagedObject;

public abstract class BaseRule extends ManagedObject implements Rule {
	private String name;
	private String description;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof BaseRule)) return false;
		// ManagedObject's own equality must hold first; then name and description must both match,
		// with null equal only to null.
		if (!super.equals(o)) return false;

		BaseRule baseRule = (BaseRule) o;

		if (name != null ? !name.equals(baseRule.name) : baseRule.name != null) return false;
		if (description != null ? !description.equals(baseRule.description) : baseRule.description != null)
			return false;

		return true;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (description != null ? description.hashCode() : 0);
		return result;
	}
}

/*
 * Base for a condition that is evaluated on demand and remembers its last outcome. evaluate calls
 * the subclass's computeResult and stores the answer, which isSatisfied returns until the next
 * evaluate; before any evaluate it is false. Each criterion also carries a name, a description and
 * a label that is generated on first read if none was set.
 */
package au.com.melmeren.rules.criteria;

import au.com.melmeren.g.uuid.IdGenerator;
import au.com.melmeren.g.uuid.UuidGenerator;

public abstract class Criterion {
	/**
	 * Shared by every criterion; it supplies the generated labels.
	 */
	private static IdGenerator textProvider = UuidGenerator.getInstance();

	private boolean satisfied;
	private String label;

	private String name;
	private String description;

	public void setName(String name) {
 		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	protected abstract boolean computeResult();

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Criterion)) return false;

		Criterion criterion = (Criterion) o;

		// The label is not compared here, and hashCode leaves it out as well.
		if (satisfied != criterion.satisfied) return false;
		if (description != null ? !description.equals(criterion.description) : criterion.description != null)
			return false;
		if (name != null ? !name.equals(criterion.name) : criterion.name != null) return false;

		return true;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public final boolean isSatisfied() {
		return satisfied;
	}

	@Override
	public int hashCode() {
		// Leaves out satisfied, which equals does compare, so criteria that differ only in outcome
		// still share a hash.
		int result = (name != null ? name.hashCode() : 0);
		result = 31 * result + (description != null ? description.hashCode() : 0);

		return result;
	}

	public final boolean evaluate() {
		satisfied = computeResult();

		return satisfied;
	}

	public String getLabel() {
		// Generated lazily when no label was set
		if(label == null) {
			label = textProvider.generate();
		}

		return label;
	}
}

/*
 * Combines a set of criteria under one Operator and acts as a Collection of them, each Collection
 * method passing straight to the set. Evaluating the group evaluates the members in set iteration
 * order and stops as soon as the operator's answer is fixed. Members after that point keep their
 * previous isSatisfied. XOR here means the members disagree, not an odd count.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.equality.EqualityUtils;
import au.com.melmeren.rules.criteria.Criterion;
import au.com.melmeren.util.HashUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CriteriaGroup extends Criterion implements Collection {
	private Set<Criterion> criteria = new HashSet<Criterion>();
	private Operator operator;

	public CriteriaGroup() {
		this(Operator.AND);
	}

	public CriteriaGroup(Operator operator) {
		this.operator = operator;
	}

	/**
	 * Returns the set itself, so changes made through it alter the group.
	 */
	public Set<Criterion> getCriteria() {
		return criteria;
	}

	public final void setOperator(Operator operator) {
		this.operator = operator;
	}

	public void setCriteria(Set<Criterion> criteria) {
		this.criteria = criteria;
	}

	public boolean addCriterion(Criterion criterion) {
		return criteria.add(criterion);
	}

	@Override
	public boolean add(Object o) {
		// An argument that is not a Criterion fails the cast with ClassCastException.
		return addCriterion((Criterion)o);
	}

	@Override
	public boolean addAll(Collection collection) {
		return criteria.addAll(collection);
	}

	@Override
	public void clear() {
		criteria.clear();
	}

	@Override
	public boolean contains(Object o) {
		return criteria.contains(o);
	}

	@Override
	public boolean containsAll(Collection collection) {
		return criteria.containsAll(collection);
	}

	/**
	 * With no members the loop is skipped, so AND and NOR give true and the others give false.
	 */
	@Override
	protected boolean computeResult() {
		boolean seenFailed = false;
		boolean seenSuccess = false;

		// Stops early as soon as the operator's outcome is decided
		for(Criterion criterion : criteria) {
			if(criterion.evaluate()) {
				seenSuccess = true;
			} else {
				seenFailed = true;
			}

			switch(operator) {
				case AND: {
					if (seenFailed) {
						return false;
					}
					break;
				}
				case OR: {
					if (seenSuccess) {
						return true;
					}
					break;
				}
				case XOR: {
					// With members true, true, false, this returns true at the third member; three
					// true members fall through to false.
					if (seenFailed && seenSuccess) {
						return true;
					}
					break;
				}
				case NAND: {
					if (seenFailed) {
						return true;
					}
					break;
				}
				case NOR: {
					if (seenSuccess) {
						return false;
					}
					break;
				}
			}
		}

		// Reached only when no early return fired: AND saw no failure, OR saw no success, XOR saw
		// only one kind, NAND saw no failure and NOR saw no success.
		switch(operator) {
			case AND:
				return true;

			case OR:
				return false;
			case XOR:
				return false;
			case NAND:
				return false;

			case NOR:
				return true;


			default:
				throw new RuntimeException("Unrecognised operator");
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CriteriaGroup)) return false;

		CriteriaGroup that = (CriteriaGroup) o;

		// Compares only the members and the operator; the name, description and satisfied fields
		// from Criterion are not checked.
		if (criteria != null ? !EqualityUtils.deepEquals(criteria, that.criteria) : that.criteria != null)
			return false;
		if (operator != that.operator) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = HashUtil.hashOf(criteria);
		result = 31 * result + (operator != null ? operator.hashCode() : 0);

		return result;
	}

	@Override
	public boolean isEmpty() {
		return criteria.isEmpty();
	}

	@Override
	public Iterator<Criterion> iterator() {
		return criteria.iterator();
	}

	@Override
	public boolean remove(Object o) {
		return criteria.remove(o);
	}

	@Override
	public boolean removeAll(Collection collection) {
		return criteria.removeAll(collection);
	}

	@Override
	public boolean retainAll(Collection collection) {
		return criteria.retainAll(collection);
	}

	@Override
	public int size() {
		return criteria.size();
	}

	@Override
	public Object[] toArray() {
		return criteria.toArray();
	}

	@Override
	public Object[] toArray(Object[] ts) {
		return criteria.toArray(ts);
	}
}

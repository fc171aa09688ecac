/*
 * Holds a pair of bounds, a lower of one comparable type and an upper of another, with value
 * equality over both. The constructor sets the bounds through the setters, so a subclass that
 * overrides setUpper gets its check applied during construction too.
 */
package au.com.melmeren.range;

import au.com.melmeren.util.HashUtil;

public abstract class Interval<TS extends Comparable<TS>, TI extends Comparable<TI>> {

	private TS lower;
	private TI upper;

	public Interval() {}

	public Interval(TS lower, TI upper) {
		setLower(lower);
		setUpper(upper);
	}

	public void setUpper(TI upper) {
		this.upper = upper;
	}

	public TS getLower() {
		return lower;
	}

	public void setLower(TS lower) {
		this.lower = lower;
	}

	public TI getUpper() {
		return upper;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Any Interval subclass can equal another with the same bounds, and a null bound equals
		// only a null bound.
		if (!(o instanceof Interval)) return false;

		Interval that = (Interval) o;

		if (upper != null ? !upper.equals(that.upper) : that.upper != null) return false;
		if (lower != null ? !lower.equals(that.lower) : that.lower != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = lower != null ? HashUtil.hashOf(lower) : 0;
		result = 31 * result + (upper != null ? HashUtil.hashOf(upper) : 0);
		return result;
	}
}

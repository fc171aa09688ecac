/*
 * Caps an interval's upper value at the upperBound a subclass supplies, checked by assertion; the
 * check runs only when assertions are enabled.
 */
package au.com.melmeren.range;

public abstract class Range<TS extends Comparable<TS>, TI extends Comparable<TI>> extends Interval<TS, TI> {

	public abstract TI upperBound();

	public Range(TS lower, TI upper) {
		super(lower, upper);
	}

	@Override
	public void setUpper(TI upper) {
		assert(upper.compareTo(upperBound()) <= 0);
		super.setUpper(upper);
	}
}

/*
 * Matches a non-negative bearing in the arc that runs upward in degrees from start to end,
 * wrapping past 360 when end is below start.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.rules.criteria.KeyedCriterion;

public class BearingCriterion extends KeyedCriterion<Double> {
	private double start;
	private double end;

	// Both bounds are taken relative to the angle and wrapped into [0, 360)
	private boolean isBetween(double angle, double start, double end) {
		start -= angle;
		end -= angle;

		if (end < 0d) {
			end += 360d;
		}
		if (start < 0d) {
			start += 360d;
		}

		// For start 90 and end 180, angle 180 gives start 270 and end 0, so the result is true.
		// Angle 90 gives start 0 and end 90, so it is false. The arc leaves out start and includes
		// end.
		return end < start;
	}

	public void setEnd(double end) {
		this.end = end;
	}

	@Override
	public String getTypeName() {
		return "Bearing";
	}

	public void setStart(double start) {
		this.start = start;
	}

	protected boolean matches(Double bearing) {
		return bearing >= 0 && isBetween(bearing, start, end);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		BearingCriterion that = (BearingCriterion) o;

		if (Double.compare(that.start, start) != 0) return false;
		if (Double.compare(that.end, end) != 0) return false;

		return true;
	}
}

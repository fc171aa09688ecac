/*
 * Matches a speed from the provider keyed 'Speed' that is non-negative and lies between minSpeed
 * and maxSpeed, with both ends included.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.rules.criteria.KeyedCriterion;

public class SpeedCriterion extends KeyedCriterion<Double> {
	private double minSpeed;
	private double maxSpeed;

	public void setMinSpeed(double minSpeed) {
		this.minSpeed = minSpeed;
	}

	public void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public String getTypeName() {
		return "Speed";
	}

	protected boolean matches(Double speed) {
		// With min 10 and max 50, the speeds 10 and 50 match but 50.1 does not. With both bounds
		// left at zero only 0 matches, and a min above max matches nothing.
		return speed >= 0 && speed >= minSpeed && speed <= maxSpeed;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		SpeedCriterion that = (SpeedCriterion) o;

		if (Double.compare(that.minSpeed, minSpeed) != 0) return false;
		if (Double.compare(that.maxSpeed, maxSpeed) != 0) return false;

		return true;
	}
}

/*
 * Matches dates inside a DateRange schedule and treats a null schedule as matching every date.
 * Equality and hashing add the schedule to the inherited checks.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.equality.EqualityUtils;
import au.com.melmeren.rules.criteria.DateCriterion;
import au.com.melmeren.timerange.DateRange;
import au.com.melmeren.util.HashUtil;

import java.util.Date;

public final class PeriodCriterion extends DateCriterion {
	private DateRange schedule;

	public DateRange getSchedule() {
		return schedule;
	}

	public void setSchedule(DateRange schedule) {
		this.schedule = schedule;
	}

	protected boolean matches(Date date) {
		return (schedule == null || schedule.contains(date));

	}

	public String getTypeName() {
		return "Time";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PeriodCriterion)) return false;
		if (!super.equals(o)) return false;

		PeriodCriterion that = (PeriodCriterion) o;

		// Schedules are compared through EqualityUtils.deepEquals rather than DateRange's own
		// equals.
		if (schedule != null ? !EqualityUtils.deepEquals(schedule, that.getSchedule()) : that.schedule != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (schedule != null ? HashUtil.hashOf(schedule) : 0);
		return result;
	}
}

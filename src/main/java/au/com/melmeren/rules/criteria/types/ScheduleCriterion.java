/*
 * Matches dates that a DayRange schedule contains, through its containsDate; a null schedule
 * matches every date.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.equality.EqualityUtils;
import au.com.melmeren.rules.criteria.DateCriterion;
import au.com.melmeren.timerange.DayRange;
import au.com.melmeren.util.HashUtil;

import java.util.Date;

public final class ScheduleCriterion extends DateCriterion {
	private DayRange schedule;

	public DayRange getSchedule() {
		return schedule;
	}

	public void setSchedule(DayRange schedule) {
		this.schedule = schedule;
	}

	protected boolean matches(Date date) {
		return (schedule == null || schedule.containsDate(date));
	}

	public String getTypeName() {
		return "Time";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ScheduleCriterion)) return false;
		if (!super.equals(o)) return false;

		ScheduleCriterion that = (ScheduleCriterion) o;

		// Schedules are compared deeply, and equal schedules still need the inherited fields to
		// match.
		if (schedule != null ? !EqualityUtils.deepEquals(schedule, that.getSchedule()) : that.getSchedule() != null)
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

/*
 * Matches a date whose clock time falls in a TimeOfDayRange, with a null schedule matching every
 * date. The clock time is read in the default time zone. One Calendar, kept on the instance and
 * reused on each call, breaks the date into hours, minutes and seconds.
 */
package au.com.melmeren.rules.criteria.types;

import au.com.melmeren.calendar.TimeOfDay;
import au.com.melmeren.rules.criteria.DateCriterion;
import au.com.melmeren.timerange.TimeOfDayRange;
import au.com.melmeren.util.HashUtil;

import java.util.Calendar;
import java.util.Date;

public final class TimeOfDayCriterion extends DateCriterion {
	private TimeOfDayRange schedule;
	private transient Calendar calendar = Calendar.getInstance();

	public TimeOfDayRange getSchedule() {
		return schedule;
	}

	public void setSchedule(TimeOfDayRange schedule) {
		this.schedule = schedule;
	}

	public boolean matches(Date date) {
		boolean result;

		if(schedule == null) {
			result = true;
		} else {
			calendar.setTime(date);

			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			int seconds = calendar.get(Calendar.SECOND);

			// Milliseconds are dropped and hours run 0 to 23, so 14:05:09.750 becomes 14, 5, 9.
			TimeOfDay timeOfDay = new TimeOfDay(hours, minutes, seconds);
			result = schedule.contains(timeOfDay);
		}

		return result;
	}

	@Override
	public String getTypeName() {
		return "Time";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof TimeOfDayCriterion)) return false;
		if (!super.equals(o)) return false;

		TimeOfDayCriterion that = (TimeOfDayCriterion) o;

		// Uses the range's own equals, unlike the other schedule criteria, which use deepEquals.
		if (schedule != null ? !schedule.equals(that.schedule) : that.schedule != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (schedule != null ? HashUtil.hashOf(schedule) : 0);
		return result;
	}
}

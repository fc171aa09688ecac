/*
 * Works out the next moment at which the set of active places may change, so callers know when
 * fence rules must be checked again. evaluateTimestamp walks every place from ZoneRuleEngine and
 * flattens its bounds criteria into day ranges and time-of-day ranges. It turns those into
 * candidate boundary instants and keeps the earliest one still in the future, also weighing zone
 * expiry times. The result is stored in expiryTimestamp on a lazily created singleton, and
 * isTimestampExpired compares the clock against it and re-evaluates when needed. Long.MAX_VALUE
 * marks "not yet evaluated" and Long.MAX_VALUE - 1 marks "no future change found".
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;

import au.com.melmeren.rules.criteria.Criterion;
import au.com.melmeren.rules.criteria.types.CriteriaGroup;
import au.com.melmeren.rules.criteria.types.ScheduleCriterion;
import au.com.melmeren.rules.criteria.types.TimeOfDayCriterion;
import au.com.melmeren.place.Place;
import au.com.melmeren.timerange.DayRange;
import au.com.melmeren.timerange.TimeOfDayRange;
import au.com.melmeren.calendar.CalendarDate;
import au.com.melmeren.calendar.TimeOfDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

class FenceChangeEvaluator {

    private static FenceChangeEvaluator instance;
    /**
     * Long.MAX_VALUE means not evaluated, and Long.MAX_VALUE - 1 means evaluated with no change
     * ahead. Any other value is the epoch milliseconds of the next change.
     */
    private long expiryTimestamp = Long.MAX_VALUE;
    private Context context;

    private FenceChangeEvaluator(Context context) {
        this.context = context;
    }

    /**
     * Returns the smaller of a and b after treating any value at or before timestamp as
     * Long.MAX_VALUE. For example, timestamp 100 with a 50 and b 200 gives 200, and two past
     * values give Long.MAX_VALUE.
     */
    private long earliestFuture(long timestamp, long a, long b) {
        // assume anything in the past is irrelevant
        if (a <= timestamp) {
            a = Long.MAX_VALUE;
        }
        if (b <= timestamp) {
            b = Long.MAX_VALUE;
        }
        return (a < b) ? a : b;
    }

    /**
     * Walks nested CriteriaGroup trees depth first. Each schedule criterion's day range is
     * appended to days and each time-of-day criterion's range to times; other criterion types are
     * ignored.
     */
    private void collectRules(Criterion rule, ArrayList<DayRange> days, ArrayList<TimeOfDayRange> times) {
        if (rule instanceof CriteriaGroup) {
            CriteriaGroup criteriaGroup = (CriteriaGroup) rule;
            for (Criterion child : criteriaGroup.getCriteria()) {
                collectRules(child, days, times);
            }
        }
        else if (rule instanceof ScheduleCriterion) {
            ScheduleCriterion criterion = (ScheduleCriterion) rule;
            days.add(criterion.getSchedule());
        }
        else if (rule instanceof TimeOfDayCriterion) {
            TimeOfDayCriterion criterion = (TimeOfDayCriterion) rule;
            times.add(criterion.getSchedule());
        }
    }

    /**
     * Returns the earliest future boundary in bounds, in epoch milliseconds, or Long.MAX_VALUE - 1
     * when there is none.
     */
    private long nextChangeTimestamp(long timestamp, Criterion bounds) {
        ArrayList<DayRange> scheduleDays = new ArrayList<DayRange>();
        ArrayList<TimeOfDayRange> timeOfDays = new ArrayList<TimeOfDayRange>();

        collectRules(bounds, scheduleDays, timeOfDays);

        ArrayList<Calendar> results = new ArrayList<Calendar>();

        // With day ranges only, the candidates are 00:00:00 on each range's first day and 23:59:59
        // on its last day.
        if (!scheduleDays.isEmpty() && timeOfDays.isEmpty()) {
            // add checks for all the checkin and checkout boundaries of the scheduleDays
            for (DayRange dayRange : scheduleDays) {

                Calendar current = Calendar.getInstance();
                current.setTime(new Date(timestamp));

                Calendar start = getStartOfDay(dayRange);
                Calendar end = getEndOfDay(dayRange);

                // include start and end calendar if they are after current calendar
                if (start.after(current)) {
                    results.add(start);
                }
                if (end.after(current)) {
                    results.add(end);
                }
            }

        } else {

            // for each timeOfDay rule, add a boundary for start, end and tomorrow
            for (TimeOfDayRange timeOfDay : timeOfDays) {

                Calendar current = Calendar.getInstance();
                current.setTime(new Date(timestamp));

                // This branch also runs when both lists are empty, and then it produces no
                // candidates. For each time range the candidates are today's start, today's end
                // and tomorrow's start, all on the timestamp's date. For example, at 10:00 with a
                // 09:00 to 17:00 range, only 17:00 today and 09:00 tomorrow lie after now.
                Calendar start = getTimeOfDayCalendar(timeOfDay, timestamp);
                Calendar end = getFixedTimeCalendar(timeOfDay, timestamp);
                Calendar tomorrow = getNextDayCalendar(timeOfDay, timestamp);

                // include start, end and tomorrow calendar if they are after current calendar
                if (start.after(current)) {
                    results.add(start);
                }

                if (end.after(current)) {
                    results.add(end);
                }

                if (tomorrow.after(current)) {
                    results.add(tomorrow);
                }

            }

            // remove dates not within schedule of the dayRange
            Iterator<Calendar> iterator = results.iterator();

            // A candidate survives only if it falls inside every collected day range. When there
            // are no day ranges, nothing is removed.
            while (iterator.hasNext()) {

                Calendar calendar = iterator.next();

                for (DayRange days : scheduleDays) {


                    if (!days.containsDate(calendar.getTime())) {
                        iterator.remove();
                        // The break leaves the inner loop after a removal, since calling remove
                        // twice for the same element would throw IllegalStateException.
                        break;
                    }
                }
            }

        }

        // once we have all necessary calendars, get earliest future date in milliseconds
        long changeTimestamp = Long.MAX_VALUE;

        for (Calendar calendar : results) {
            changeTimestamp = earliestFuture(timestamp, changeTimestamp, calendar.getTimeInMillis());
        }

        // An empty candidate list maps to Long.MAX_VALUE - 1. This lets callers tell a finished
        // evaluation with nothing ahead apart from the not-evaluated Long.MAX_VALUE.
        return (changeTimestamp == Long.MAX_VALUE) ? Long.MAX_VALUE - 1 : changeTimestamp;
    }

    /**
     * The first caller's context is kept, and later contexts are ignored until clearInstance.
     */
    static FenceChangeEvaluator getInstance(Context context) {
        if (instance == null) {
            instance = new FenceChangeEvaluator(context);
        }
        return instance;
    }

    private Calendar getStartOfDay(DayRange currentDayRange) {

        Calendar calendar = Calendar.getInstance();
        // The cast throws ClassCastException if the lower bound is not a CalendarDate. The month
        // is shifted down by one because Calendar months start at 0, so month 3 becomes Calendar
        // index 2.
        CalendarDate calendarDate = (CalendarDate) currentDayRange.getLower();

        calendar.set(calendarDate.getYear(),
                calendarDate.getMonth() - 1,
                calendarDate.getDay(), 0, 0, 0);

        return calendar;
    }

    private Calendar getEndOfDay(DayRange currentDayRange) {

        Calendar calendar = Calendar.getInstance();
        CalendarDate calendarDate = currentDayRange.getEnd();

        // The last second of the range's end day, with the month shifted the same way as in
        // getStartOfDay.
        calendar.set(calendarDate.getYear(),
                calendarDate.getMonth() - 1,
                calendarDate.getDay(),
                23, 59, 59);

        return calendar;
    }

    private Calendar getTimeOfDayCalendar(TimeOfDayRange timeOfDay, long timestamp) {

        Calendar timestampCal = Calendar.getInstance();
        timestampCal.setTimeInMillis(timestamp);
        // Keeps the timestamp's date and replaces only the hour, minute and second with the
        // range's start time.
        timestampCal.set(Calendar.HOUR_OF_DAY, ((TimeOfDay) timeOfDay.getLower()).getHour());
        timestampCal.set(Calendar.MINUTE, ((TimeOfDay) timeOfDay.getLower()).getMinute());
        timestampCal.set(Calendar.SECOND, ((TimeOfDay) timeOfDay.getLower()).getSecond());

        return timestampCal;
    }

    private Calendar getNextDayCalendar(TimeOfDayRange timeOfDay, long timestamp) {

        Calendar timestampCal = Calendar.getInstance();
        timestampCal.setTimeInMillis(timestamp);
        timestampCal.set(Calendar.HOUR_OF_DAY, ((TimeOfDay) timeOfDay.getLower()).getHour());
        timestampCal.set(Calendar.MINUTE, ((TimeOfDay) timeOfDay.getLower()).getMinute());
        timestampCal.set(Calendar.SECOND, ((TimeOfDay) timeOfDay.getLower()).getSecond());
        // add rolls over the month and year, so 31 December becomes 1 January.
        timestampCal.add(Calendar.DAY_OF_MONTH, 1);

        return timestampCal;
    }

    private Calendar getFixedTimeCalendar(TimeOfDayRange timeOfDay, long timestamp) {

        Calendar timestampCal = Calendar.getInstance();
        timestampCal.setTimeInMillis(timestamp);
        // Uses the range's end time on the timestamp's own date, even when the end time is earlier
        // than the start time.
        timestampCal.set(Calendar.HOUR_OF_DAY, timeOfDay.getEnd().getHour());
        timestampCal.set(Calendar.MINUTE, timeOfDay.getEnd().getMinute());
        timestampCal.set(Calendar.SECOND, timeOfDay.getEnd().getSecond());

        return timestampCal;
    }

    void resetTimestamp() {
        expiryTimestamp = Long.MAX_VALUE;
    }

    /**
     * Re-evaluates and returns true when nothing has been evaluated yet, or when currentTimestamp
     * has passed a real expiry. Long.MAX_VALUE - 1 never counts as expired, so it stays until
     * resetTimestamp, clearInstance or a direct call to evaluateTimestamp.
     */
    boolean isTimestampExpired(long currentTimestamp) {

        boolean isTimestampExpired = false;


        if (expiryTimestamp == Long.MAX_VALUE) {

            String logMessageIntro = "TT isFencesSetChangeTimestampExpired(): not currently evaluated";
            SessionLogger.logData(logMessageIntro, context, false, false);
            evaluateTimestamp(currentTimestamp);
            isTimestampExpired = true;

        } else if (expiryTimestamp == Long.MAX_VALUE - 1) {

            String logMessageIntro = "TT isFencesSetChangeTimestampExpired(): not expired yet";
            SessionLogger.logData(logMessageIntro, context, false, false);

        } else if (expiryTimestamp > 0 && currentTimestamp > expiryTimestamp) {

            String logMessageIntro = "TT isFencesSetChangeTimestampExpired(): has been expired";
            SessionLogger.logData(logMessageIntro, context, false, false);
            evaluateTimestamp(currentTimestamp);
            isTimestampExpired = true;
        }

        String message = "TT isFencesSetChangeTimestampExpired(): " + isTimestampExpired
                + " > " + new Date(expiryTimestamp);
        SessionLogger.logData(message, context, false, false);
        return isTimestampExpired;
    }

    /**
     * Drops the singleton, so the next getInstance builds a fresh one with an unevaluated
     * timestamp and the new context.
     */
    void clearInstance() {
        instance = null;
    }

    void evaluateTimestamp(long currentTimestamp) {

        // Starting from Long.MAX_VALUE discards the previous result. If ZoneRuleEngine has no rule
        // sets, the value stays there and the next isTimestampExpired call evaluates again.
        this.expiryTimestamp = Long.MAX_VALUE;
        String logMessageIntro = "TT evaluateFencesChangeSetTimestamp(): ";

        if (ZoneRuleEngine.getInstance(context).getRuleSets() != null) {

            for (Place place : ZoneRuleEngine.getInstance(context).getRuleSets()) {

                long changeTimestamp = nextChangeTimestamp(currentTimestamp, place.getBounds());
                // Each place's result is either in the future or Long.MAX_VALUE - 1, so the
                // earliest wins. Long.MAX_VALUE - 1 survives only if no place has a change ahead.
                this.expiryTimestamp = earliestFuture(currentTimestamp, this.expiryTimestamp, changeTimestamp);
            }

            if (!ZoneRuleEngine.getInstance(context).getZoneExpiry().isEmpty()){
                for (Map.Entry<String, Long> zoneExpiry : ZoneRuleEngine.getInstance(context).getZoneExpiry().entrySet()) {
                    long expiry = zoneExpiry.getValue();

                    // Zone expiry times that have already passed are ignored by earliestFuture.
                    this.expiryTimestamp = earliestFuture(currentTimestamp, this.expiryTimestamp, expiry);
                }
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
            Calendar validityDay = Calendar.getInstance();
            validityDay.setTimeInMillis(this.expiryTimestamp);
            String timestampDateFormat = "";

            // These branches only choose the text to log; expiryTimestamp is not changed here.
            if (this.expiryTimestamp == Long.MAX_VALUE - 1) {
                timestampDateFormat = "FENCES_SET_CHANGE_NOT_EXPECTED";

            } else if (this.expiryTimestamp == Long.MAX_VALUE) {
                timestampDateFormat = "FENCES_SET_CHANGE_NOT_EVALUATED";

            } else if (this.expiryTimestamp > 0) {
                timestampDateFormat = dateFormat.format(validityDay.getTime());
            }

            logMessageIntro += "result: " + timestampDateFormat;

        } else {
            logMessageIntro += "no ruleSet to evaluate against";
        }

        SessionLogger.logData(logMessageIntro, context, false, false);
    }
}

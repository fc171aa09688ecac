/*
 * Checks that filters parsed by JsonMapper from their JSON form evaluate as expected against a
 * value the test supplies. It covers time-of-day, date and calendar-date ranges, speed and bearing
 * limits, the composite operators, and the class of a cloned sequence filter. keyed parses a
 * filter and binds its provider, under the trigger type's name, to the shared one-slot value
 * array. at writes that slot and then evaluates, so each assertion sets the current value before
 * it reads the result.
 */
package au.com.melmeren.point.net.engine;

import static au.com.melmeren.point.net.engine.Wire.M;
import static au.com.melmeren.point.net.engine.Wire.filter;
import static au.com.melmeren.point.net.engine.Wire.obj;
import static au.com.melmeren.point.net.engine.Wire.set;
import static org.junit.Assert.assertEquals;

import au.com.melmeren.application.model.trigger.TriggerType;
import au.com.melmeren.rules.criteria.Criterion;
import au.com.melmeren.rules.criteria.KeyedCriterion;
import au.com.melmeren.rules.criteria.types.ConsecutiveCriterion;
import au.com.melmeren.rules.criteria.types.CriteriaGroup;
import au.com.melmeren.rules.criteria.types.DurationCriterion;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/**
 * The filters a rule is bounded by, read from the wire and fed the way ZoneRuleEngine feeds them:
 * one value provider per trigger type.
 */
public class RuleCriteriaTest {
    /**
     * One slot that every provider reads on each evaluation; it is an array so the lambdas capture
     * a fixed reference while at() changes what it holds.
     */
    private final Object[] value = new Object[1];

    /**
     * The cast accepts only filters that parse to a KeyedCriterion; a composite group is not one,
     * so its children are bound one by one instead.
     */
    private KeyedCriterion<?> keyed(TriggerType type, JSONObject json) throws Exception {
        KeyedCriterion<?> criterion = (KeyedCriterion<?>) new JsonMapper().parseFilter(json);
        criterion.setCriterionProvider(type.toString(), () -> value[0]);
        return criterion;
    }

    private boolean at(Criterion criterion, Object current) {
        value[0] = current;
        return criterion.evaluate();
    }

    /**
     * The month argument is 1-based and is shifted for Calendar's 0-based months; clear() zeroes
     * every field, milliseconds included, so equal arguments always give the same instant.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void timeOfDayAndDateRanges() throws Exception {
        KeyedCriterion<?> office = keyed(TriggerType.Time, filter("TimeOfDayRangeFilter", "id", "t1",
                "timeOfDayRange", obj(M + "TimeOfDayRange", "start", obj(M + "TimeOfDay", "hour", 9, "minute", 0, "seconds", 0),
                        "interval", 8 * 3600.0)));
        // 9:00 plus 8 × 3600 s ends at 17:00, and both ends count: 8:59:59 and 17:00:01 fall
        // outside.
        assertEquals(false, at(office, date(2024, 3, 11, 8, 59, 59)));
        assertEquals(true, at(office, date(2024, 3, 11, 9, 0, 0)));
        assertEquals(true, at(office, date(2024, 3, 11, 17, 0, 0)));
        assertEquals(false, at(office, date(2024, 3, 11, 17, 0, 1)));
        // The label is taken from the filter's "id".
        assertEquals("t1", office.getLabel());
        KeyedCriterion<?> night = keyed(TriggerType.Time, filter("TimeOfDayRangeFilter",
                "timeOfDayRange", obj(M + "TimeOfDayRange", "start", obj(M + "TimeOfDay", "hour", 22, "minute", 0, "seconds", 0),
                        "interval", 4 * 3600.0)));
        // 22:00 plus 4 h runs past midnight to 02:00, so 01:00 falls inside and 03:00 outside.
        assertEquals(true, at(night, date(2024, 3, 11, 1, 0, 0)));
        assertEquals(false, at(night, date(2024, 3, 11, 3, 0, 0)));

        Date start = date(2024, 3, 11, 12, 0, 0);
        KeyedCriterion<?> hour = keyed(TriggerType.Time, filter("DateRangeFilter",
                "dateRange", obj(M + "DateRange", "start", start.getTime(), "interval", 3600.0)));
        // The range starts at 12:00 and lasts 3600 s: one millisecond before is out, 12:30 is in
        // and 14:00 is out.
        assertEquals(false, at(hour, new Date(start.getTime() - 1)));
        assertEquals(true, at(hour, new Date(start.getTime() + 1800 * 1000)));
        assertEquals(false, at(hour, new Date(start.getTime() + 7200 * 1000)));

        KeyedCriterion<?> days = keyed(TriggerType.Time, filter("CalendarDateRangeFilter",
                "calendarDateRange", obj(M + "CalendarDateRange",
                        "start", obj(M + "CalendarDate", "day", 10, "month", 3, "year", 2024), "interval", 2)));
        // Two days from 10 March cover the 10th and the 11th, so 23:00 on the 9th and 00:30 on the
        // 12th fall outside.
        assertEquals(false, at(days, date(2024, 3, 9, 23, 0, 0)));
        assertEquals(true, at(days, date(2024, 3, 11, 23, 0, 0)));
        assertEquals(false, at(days, date(2024, 3, 12, 0, 30, 0)));
    }

    @Test
    public void speedAndBearing() throws Exception {
        // Limits 2 to 10: 5 is inside, 12 is above and −1 is below; the minimum is given as an
        // integer and the maximum as a double.
        KeyedCriterion<?> speed = keyed(TriggerType.Speed, filter("SpeedFilter", "minimumSpeed", 2, "maximumSpeed", 10.0));
        assertEquals(true, at(speed, 5.0));
        assertEquals(false, at(speed, 12.0));
        assertEquals(false, at(speed, -1.0));

        // The range from 350° to 30° wraps through 0°, so 355 and 10 fall in, while 90 and a
        // negative bearing fall out.
        KeyedCriterion<?> north = keyed(TriggerType.Bearing, filter("BearingFilter", "fromAngle", 350.0, "toAngle", 30.0));
        assertEquals(true, at(north, 10.0));
        assertEquals(true, at(north, 355.0));
        assertEquals(false, at(north, 90.0));
        assertEquals(false, at(north, -1.0));
    }

    @Test
    public void compositeOperators() throws Exception {
        boolean[][] expected = {
                // AND, OR, XOR, NAND, NOR for (true, false) and then (true, true)
                {false, true, true, true, false},
                {true, true, false, false, false}};
        // Each operator code from 0 to 4 gets a fresh group over the same two speed filters, with
        // ranges 0–10 and 4–20.
        for (int operator = 0; operator < 5; operator++) {
            CriteriaGroup group = (CriteriaGroup) new JsonMapper().parseFilter(filter("CompositeFilter", "operator", operator,
                    "filters", set(filter("SpeedFilter", "minimumSpeed", 0, "maximumSpeed", 10.0),
                            filter("SpeedFilter", "minimumSpeed", 4, "maximumSpeed", 20.0))));
            // The group itself takes no provider, so each child is bound to the speed provider.
            for (Criterion c : group.getCriteria()) {
                ((KeyedCriterion<?>) c).setCriterionProvider(TriggerType.Speed.toString(), () -> value[0]);
            }
            // A speed of 2.0 meets only the first range (true, false), and 5.0 meets both (true,
            // true).
            assertEquals("operator " + operator, expected[0][operator], at(group, 2.0));
            assertEquals("operator " + operator, expected[1][operator], at(group, 5.0));
        }
    }

    @Test
    public void aCopiedSequenceFilterStaysASequence() throws Exception {
        DurationCriterion sequence = (DurationCriterion) new JsonMapper().parseFilter(filter("SequenceFilter",
                "percentage", 100.0, "timeOutSeconds", 60, "filters", set(filter("SpeedFilter", "minimumSpeed", 0, "maximumSpeed", 10.0))));
        // The clone keeps the concrete class the mapper chose, ConsecutiveCriterion, and not just
        // the declared DurationCriterion.
        assertEquals(ConsecutiveCriterion.class, sequence.clone().getClass());
    }
}

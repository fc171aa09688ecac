/*
 * Span of whole calendar days. The lower bound is a start CalendarDate and the upper bound an
 * Integer count of days that includes the start. The end is worked out by addDays, and contains
 * checks start and end inclusively. containsDate first turns a Date into a CalendarDate in the
 * default time zone. equals compares starts and worked-out ends.
 */
package au.com.melmeren.timerange;

import au.com.melmeren.equality.PropertyType;
import au.com.melmeren.equality.PropertyTypes;
import au.com.melmeren.range.Interval;
import au.com.melmeren.calendar.CalendarDate;

import java.util.Date;

@PropertyTypes({
    @PropertyType(name="start",type=CalendarDate.class),
    @PropertyType(name="interval",type=Integer.class)
})
public final class DayRange extends Interval {
    public DayRange() {
        // Defaults to today with a length of one day, so the start and the end are the same date.
        super(new CalendarDate (),Integer.valueOf(1));
    }
    
    public CalendarDate getEnd() {
        final int interval=((Integer)getUpper()).intValue();
        // The count includes the start, so 5 days from 3/10/2005 is addDays(4), giving 7/10/2005.
        // A count of 0 ends the day before the start, and then contains is false for every date.
        return ((CalendarDate)getLower()).addDays(interval-1);
    }
    
    public boolean contains(final CalendarDate date) {
        return date.isAtOrAfter((CalendarDate)getLower())&&date.isAtOrBefore(getEnd());
    }
    
    public boolean containsDate (final Date value) {
        return contains (new CalendarDate (value));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof DayRange)) return false;

        final DayRange dayRange = (DayRange) o;

        if (getLower() != null ? ((CalendarDate)getLower()).compareDates((CalendarDate)(dayRange.getLower()))!=0 : dayRange.getLower() != null) return false;
        // Compares the worked-out ends rather than the raw counts.
        if (getUpper() != null ? getEnd().compareDates(dayRange.getEnd())!=0 : dayRange.getUpper() != null) return false;

        return true;
    }

    /**
     * The intervals are reported as (<start date>)--[<length>]->(<end date>)
     * e.g. (3\10\2005)--[5]->(7\10\2005)
     */
    @Override
    public String toString() {
        final CalendarDate start=(CalendarDate)getLower(),end=getEnd();
        // The fields are separated by a single backslash each, unlike CalendarDate.toString, which
        // uses slashes.
        return "("+start.getDay()+"\\"+start.getMonth()+"\\"+start.getYear()+")--["+getUpper()+"]->("+end.getDay()+"\\"+end.getMonth()+"\\"+end.getYear()+")";
    }
}

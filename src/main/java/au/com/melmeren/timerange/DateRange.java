/*
 * Span of time whose lower bound is a start Date and whose upper bound is a length in seconds held
 * as a Double. The end is not stored but worked out from the start plus the length. contains
 * includes both ends. equals compares starts with DateComparator and lengths with Double.equals.
 */
package au.com.melmeren.timerange;

import au.com.melmeren.equality.DateComparator;
import au.com.melmeren.equality.PropertyType;
import au.com.melmeren.equality.PropertyTypes;
import au.com.melmeren.range.Interval;

import java.util.Date;

@PropertyTypes({
    @PropertyType(name="start",type=java.util.Date.class),
    @PropertyType(name="interval",type=Double.class)
})
public final class DateRange extends Interval {
    public DateRange() {
        // Starts at the moment of construction with zero length, so it contains only that instant.
        super(new Date(),Double.valueOf(0.0));
    }
    
    public Date getEnd() {
        // Seconds become milliseconds: a length of 90.5 adds 90500 ms. The cast to long drops any
        // fraction of a millisecond.
        return new Date((long)(((Date)getLower()).getTime()+(getInterval()*1000.0)));
    }
    
    public boolean contains(final Date date) {
        final Date start=(Date)getLower(),end=getEnd();
        // Both bounds count, so a date equal to the start or the end is inside. A null date
        // throws.
        return (date.equals(start)||date.after(start))&&(date.equals(end)||date.before(end));       
    }
    
    public double getInterval() {
        return ((Double)getUpper()).doubleValue();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof DateRange)) return false;

        final DateRange dateRange = (DateRange) o;

        // Starts are compared through DateComparator.compare, not Date.equals.
        if (getLower() != null ? DateComparator.compare((Date)getLower(),(Date)dateRange.getLower())!=0 : dateRange.getLower() != null) {
        	return false;
        }
        if (getUpper() != null ? !getUpper().equals (dateRange.getUpper()) : dateRange.getUpper () != null) {
        	return false;
        }

        return true;        
    }
}

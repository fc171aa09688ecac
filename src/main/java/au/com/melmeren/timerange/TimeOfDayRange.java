/*
 * Span of clock time whose lower bound is a TimeOfDay start and whose upper bound is a length in
 * seconds held as a Double. A length may carry the end past midnight: contains then also tests
 * times one day later, and getEnd wraps back to a clock time. DEFAULT starts at midnight with a
 * length of one full day, and upperBound always reports that one-day length. Every setUpper call
 * goes through the Double overload.
 */
package au.com.melmeren.timerange;

import au.com.melmeren.equality.PropertyType;
import au.com.melmeren.equality.PropertyTypes;
import au.com.melmeren.range.Range;
import au.com.melmeren.calendar.TimeOfDay;

@PropertyTypes({
    @PropertyType(name="start",type=TimeOfDay.class),
    @PropertyType(name="interval",type=Double.class)
})
public class TimeOfDayRange extends Range {
    public static final TimeOfDayRange DEFAULT=new TimeOfDayRange();
    static {
        // The constructor sets the length to 0, so this runs once, when the class loads, to widen
        // the shared DEFAULT to 86400 seconds.
        DEFAULT.setUpper(DEFAULT.getDefaultInterval());
    }
    
    public TimeOfDayRange () {
        super (new TimeOfDay(),0.0);
    }
    
    @Override
    public Comparable upperBound () {
        return getDefaultInterval ();
    }
    
    @Override
    public void setUpper (final Comparable upper) {
        // Casting to Double throws a ClassCastException for any other Comparable. The Double
        // overload is then chosen because it is the more specific match.
        setUpper ((Double)upper);
    }
    
    public void setUpper (final Double value) {
        // This check runs only when assertions are enabled, so otherwise a negative length is
        // stored.
        assert value>=0.0;
        super.setUpper (value);
    }
    
    public boolean contains(final TimeOfDay time) {
        // The end can run past 86400, so times after midnight are also compared a day later.
        final int start=((TimeOfDay)getLower()).toSeconds(),end=(int)(((TimeOfDay)getLower()).toSeconds()+getInterval());        
        // Start 22:00 (79200) with a length of 14400 ends at 93600. For 01:00 (3600) the first
        // test fails, but 3600 plus 86400 is 90000, within the end, so it is true. For 21:00
        // (75600) both tests fail.
        return (time.toSeconds()>=start&&time.toSeconds()<=end)||time.toSeconds()+86400<=end;
    }

    public TimeOfDay getEnd () {
        final double end=((TimeOfDay)getLower()).toSeconds()+getInterval();
        // The double constructor wraps hours modulo 24, so an end of 93600 seconds reads as
        // 02:00:00.
        return new TimeOfDay (end);
    }
    
    public double getInterval () {
        return ((Double)getUpper()).doubleValue();
    }
    
    // One day, in seconds.
    public Double getDefaultInterval () {
        return Double.valueOf (86400.0);
    }
}

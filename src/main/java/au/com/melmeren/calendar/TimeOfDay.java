/*
 * Holds a clock time as hour, minute and second fields, which the setters change with no range
 * checks. Time can be built from explicit fields or from a count of seconds in the day, and
 * toSeconds turns it back into seconds. equals and hashCode use all three fields.
 */
package au.com.melmeren.calendar;

import au.com.melmeren.equality.NonInstantiableException;

public final class TimeOfDay implements Comparable {
    private int hour;
    private int minute;
    private int second;
    
    /**
     * Leaves all fields at zero, which is midnight.
     */
    public TimeOfDay () {        
    }
    
    public TimeOfDay (final int hour,final int minute,final int second) {
        this.hour=hour; this.minute=minute; this.second=second;
    }
    
    /**
     * Init this from the value. 
     * 
     * @param value is the number of seconds in the day.
     */
    public TimeOfDay(final double value) {
        // Whole hours are wrapped modulo 24, so 90000 seconds, which is 25 hours, gives hour 1.
        final int hour=(int)Math.floor(value/3600.0)%24;
        // The cast binds tighter than %, so any fraction of a second is dropped before the
        // remainder within the hour is split into minutes.
        final int minute=(int)value%3600/60;
        // Seconds are what is left after whole minutes, so 3725 seconds becomes 01:02:05.
        final int second=(int)value%60;
        this.hour=hour; this.minute=minute; this.second=second;
    }
    
    public int getSecond() {
        return this.second;
    }
    
    public int compareTimes(final TimeOfDay date) {
        throw new NonInstantiableException ();
    }
    
    public void setSecond(final int second) {
        this.second = second;
    }
    
    public int getMinute() {
        return this.minute;
    }
    
    public void setMinute(final int minute) {
        this.minute = minute;
    }
    
    public int getHour() {
        return this.hour;
    }
    
    public void setHour(final int hour) {
        this.hour = hour;
    }
    
    public int compareTo(final Object o) {
        return compareTimes((TimeOfDay)o);
    }
    
    public int toSeconds () {
        // No wrapping: 01:02:05 gives 3725, so for hours 0 to 23 this undoes the double
        // constructor.
        return getHour()*60*60+getMinute()*60+getSecond();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeOfDay)) return false;

        final TimeOfDay timeOfDay = (TimeOfDay) o;

        if (this.hour != timeOfDay.hour) return false;
        if (this.minute != timeOfDay.minute) return false;
        return this.second == timeOfDay.second;
    }

    @Override
    public int hashCode() {
        int result = this.hour;
        result = 31 * result + this.minute;
        result = 31 * result + this.second;
        return result;
    }
}

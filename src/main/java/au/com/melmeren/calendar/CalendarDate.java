/*
 * Holds a calendar day as a day, a month counted from 1 and a year, with no range checks on any
 * field. Instances can be built from the current time, from explicit fields, or from a Date read
 * in the default Calendar's time zone. equals, compareDates, compareTo, isAtOrAfter and
 * isAtOrBefore all order dates by year, then month, then day. addDays does its arithmetic in a UTC
 * GregorianCalendar and returns a new instance, leaving this one unchanged.
 */
package au.com.melmeren.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CalendarDate implements Comparable {
    private int day;
    private int month;
    private int year;
    
    public CalendarDate () {
        this (new Date ());
    }
    
    public CalendarDate (final int day,final int month,final int year) {
        this.day=day; this.month=month; this.year=year;
    }
    
    public CalendarDate (final Date date) {
         final Calendar calendar=Calendar.getInstance ();
         calendar.setTime (date);
         this.day=calendar.get (Calendar.DAY_OF_MONTH);
         // Calendar.MONTH counts from zero, so adding one stores January as 1, as the other
         // constructor and toString expect.
         this.month=calendar.get (Calendar.MONTH)+1;
         this.year=calendar.get (Calendar.YEAR);
     }
    
    private boolean isBefore (final CalendarDate date) {
        // Compares fields in order: with 5/3/2020 against 1/4/2020 the years match and month 3 is
        // less than 4, so it is true whatever the days are.
        return this.year<date.year || this.year == date.year && (this.month < date.month||this.month==date.month&&this.day<date.day);
    }
    
    public int getDay() {
        return this.day;
    }
    
    public void setDay(final int day) {
        this.day = day;
    }
    
    public boolean isAtOrAfter(final CalendarDate date) {
        // compareDates returns only -1, 0 or 1, so this accepts 0 or 1.
        return compareDates(date)>-1;
    }
    
    public int getMonth() {
        return this.month;
    }
    
    public boolean isAtOrBefore(final CalendarDate date) {
        return compareDates(date)<1;
    }
    
    public void setMonth(final int month) {
        this.month = month;
    }
    
    public int getYear() {
        return this.year;
    }
    
    public int compareDates(final CalendarDate date) {
        // Equality is tested first, so matching fields give 0. A null argument fails equals and
        // then throws a NullPointerException in isBefore.
        return equals(date)?0:isBefore(date)?-1:1;
    }
    
    public void setYear(final int year) {
        this.year = year;
    }
    
    public int compareTo(final Object o) {
        return compareDates((CalendarDate)o);
    }
    
    public CalendarDate addDays (final int days) {
        final GregorianCalendar calendar=new GregorianCalendar (TimeZone.getTimeZone ("UTC"));
        // The month goes back to zero-based here, and the lenient calendar lets add roll over
        // boundaries: 31/1/2021 plus 1 gives 1/2/2021. Negative days move backwards.
        calendar.set (this.year,this.month-1,this.day);
        calendar.add (Calendar.DATE,days);
        return new CalendarDate (calendar.get (Calendar.DAY_OF_MONTH),calendar.get (Calendar.MONTH)+1,calendar.get (Calendar.YEAR));
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalendarDate that = (CalendarDate) o;

        if (this.day != that.day) return false;
        if (this.month != that.month) return false;
        if (this.year != that.year) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal dates hash alike.
        int result = this.day;
        result = 31 * result + this.month;
        result = 31 * result + this.year;
        return result;
    }

    @Override
    public String toString() {
        return this.day + "/" + this.month + "/" + this.year;
    }
}

package au.com.melmeren.equality;

import java.util.Date;

/**
 * Compares dates by their millisecond value; null sorts before any date and equals only null.
 */
public final class DateComparator {
    public static int compare(Date a, Date b) {
        if (a == null || b == null) {
            // Two nulls compare as 0, and a lone null is less; for example compare(null, d) is -1.
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return Long.compare(a.getTime(), b.getTime());
    }
}

package au.com.melmeren.util;

import java.util.Comparator;

/**
 * Orders objects by their hashCode values, so distinct objects with equal hash codes compare as 0,
 * and a null argument throws unless both arguments are the same reference. Comparing boxed values
 * instead of subtracting cannot overflow.
 */
final class HashCodeComparator implements Comparator<Object> {
    public int compare(final Object o1, final Object o2) {
        if (o1 == o2) return 0;

        final int hash1 = o1.hashCode();
        final int hash2 = o2.hashCode();

        return Integer.valueOf(hash1).compareTo(Integer.valueOf(hash2));
    }
}

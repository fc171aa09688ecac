package au.com.melmeren.util;

import java.util.Comparator;

/**
 * Orders objects by System.identityHashCode, ignoring any overridden hashCode. Distinct objects
 * with the same identity hash compare as 0, and null counts as 0 rather than throwing.
 */
final class IdentityComparator implements Comparator<Object> {
    public int compare(final Object o1, final Object o2) {
        if (o1 == o2) return 0;

        final int hash1 = System.identityHashCode(o1);
        final int hash2 = System.identityHashCode(o2);

        return Integer.valueOf(hash1).compareTo(Integer.valueOf(hash2));
    }
}

/*
 * Builds hash codes by folding values into a running total: each step multiplies the total by 37
 * and adds the next value. hashOf starts from 23. A null adds 0, arrays are folded in element by
 * element, with nested arrays flattened, and other objects go through ObjectHasher.
 */
package au.com.melmeren.util;

import java.lang.reflect.Array;
import java.util.Comparator;

/**
 * Utilities for hash implementations.
 */
public final class HashUtil {
    public static final Comparator<Object> IDENTITY_ORDER = new IdentityComparator();
    public static final Comparator<Object> HASH_CODE_ORDER = new HashCodeComparator();

    private static int scale(final int hash) {
        return 37 * hash;
    }

    public static int combine(final int hash, final int value) {
        // For example, combine(23, 5) is 37 × 23 + 5 = 856. Overflow wraps around as int
        // arithmetic does.
        return scale(hash) + value;
    }

    public static int combineValue(int hash, final Object obj) {
        if (null == obj) {
            hash = combine(hash, 0);
        } else if (isArrayValue(obj)) {
            // arrays are hashed element by element
            final int length = Array.getLength(obj);
            // An empty array adds nothing, so hashOf of an empty array stays 23, while
            // hashOf(null) gives 851.
            for (int i = 0; i < length; i++) {
                // Array.get boxes primitive elements, so they reach the non-array branch as
                // objects.
                hash = combineValue(hash, Array.get(obj, i));
            }
        } else {
            hash = combine(hash, hashOfObject(obj));
        }

        return hash;
    }

    public static int hashOf(final Object obj) {
        return combineValue(23, obj);
    }

    private static int hashOfObject(final Object obj) {
        return new ObjectHasher(obj).hash();
    }

    private static boolean isArrayValue(final Object obj) {
        return obj.getClass().isArray();
    }
}

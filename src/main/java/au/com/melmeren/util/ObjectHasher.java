/*
 * hash() returns RecursionSafeHash's safeHashCode, and computeHash supplies that class's per-value
 * rule; elements, keys and values are hashed through HashUtil.hashOf.
 */
package au.com.melmeren.util;

import au.com.melmeren.equality.RecursionSafeHash;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hash that agrees with EqualityUtils.deepEqualsAny: sets hash without regard to order, lists in
 * order, maps by their entries and numbers by their double value.
 */
public final class ObjectHasher extends RecursionSafeHash {

    public ObjectHasher(Object value) {
        super(value);
    }

    public int hash() {
        return safeHashCode();
    }

    @Override
    protected int computeHash(Object value) {
        if (value instanceof Set) {
            // A sum ignores order: {a, b} and {b, a} hash alike.
            int hash = 0;
            for (Object element : (Set<?>) value) {
                hash += HashUtil.hashOf(element);
            }
            return hash;
        }
        if (value instanceof List) {
            // Combined left to right from 1, so [a, b] and [b, a] can differ.
            int hash = 1;
            for (Object element : (List<?>) value) {
                hash = HashUtil.combine(hash, HashUtil.hashOf(element));
            }
            return hash;
        }
        if (value instanceof Map) {
            int hash = 0;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Each entry is key XOR value, and the sum means entry order does not count.
                hash += HashUtil.hashOf(entry.getKey()) ^ HashUtil.hashOf(entry.getValue());
            }
            return hash;
        }
        if (value instanceof Number) {
            // Integer 1 and Double 1.0 both hash as the double 1.0.
            return Double.valueOf(((Number) value).doubleValue()).hashCode();
        }
        return value.hashCode();
    }
}

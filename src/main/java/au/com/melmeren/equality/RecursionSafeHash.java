/*
 * Base class for hash computations that may revisit the same object through a cycle. safeHashCode
 * records the wrapper in a per-thread active set while computeHash runs. A nested call for the
 * same value instance, matched by identity, returns 0 instead of recursing, and the thread-local
 * is cleared once the set is empty.
 */
package au.com.melmeren.equality;

import java.util.HashSet;
import java.util.Set;

public abstract class RecursionSafeHash {

    /**
     * hashCode is not overridden, so two wrappers of the same value usually fall into different
     * HashSet buckets; isInProgress therefore scans the set linearly with matchesValue.
     */
    private static ThreadLocal<Set<RecursionSafeHash>> activeSet = new ThreadLocal<>();

    public final Object value;

    public RecursionSafeHash(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !o.getClass().equals(getClass())) {
            return false;
        }
        RecursionSafeHash other = (RecursionSafeHash) o;
        return matchesValue(other);

    }

    private boolean matchesValue(RecursionSafeHash other) {
        return value == other.value;
    }

    private static Set<RecursionSafeHash> getActiveSet() {
        Set<RecursionSafeHash> set = activeSet.get();
        if (set == null) {
            set = new HashSet<RecursionSafeHash>();
            activeSet.set(set);
        }
        return set;
    }

    /**
     * Matches on the wrapped value alone, so a wrapper of another subclass holding the same
     * instance also counts as in progress.
     */
    private static boolean isInProgress(RecursionSafeHash pair) {
        for (RecursionSafeHash current : getActiveSet()) {
            if (current.matchesValue(pair)) {
                return true;
            }
        }
        return false;
    }

    public int safeHashCode() {
        if (isInProgress(this)) {
            return 0;
        }

        Set<RecursionSafeHash> active = getActiveSet();
        active.add(this);

        // The removal below runs even if computeHash throws, so this entry never stays in the
        // thread's active set.
        int result;
        try {
            result = computeHash(value);
        } finally {
            active.remove(this);
            if (active.size() == 0) {
                activeSet.remove();
            }
        }

        return result;
    }

    protected abstract int computeHash(Object value);
}

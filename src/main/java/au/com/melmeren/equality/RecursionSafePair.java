package au.com.melmeren.equality;

import java.util.HashSet;
import java.util.Set;

/**
 * Base for comparing two values whose contents may refer back to themselves; subclasses supply
 * compareElements and the pair tracks cycles per thread.
 */
public abstract class RecursionSafePair<T> {
    public final T first, second;
    /**
     * One set per thread, so comparisons running on different threads never see each other's
     * in-progress pairs.
     */
    private static ThreadLocal<Set<RecursionSafePair<?>>> activePairs = new ThreadLocal<>();

    private static Set<RecursionSafePair<?>> getActivePairs() {
        Set<RecursionSafePair<?>> set = activePairs.get();
        if (set == null) {
            set = new HashSet<RecursionSafePair<?>>();
            activePairs.set(set);
        }
        return set;
    }

    /**
     * Linear scan by reference identity of the members, not by hash lookup, so it does not depend
     * on how pairs hash.
     */
    private static boolean isInProgress(RecursionSafePair<?> pair) {
        for (RecursionSafePair<?> current : getActivePairs()) {
            if (current.matchesPair(pair)) {
                return true;
            }
        }
        return false;
    }

    public RecursionSafePair(T first, T second) {
        this.first = first;
        this.second = second;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || !other.getClass().equals(getClass())) {
            return false;
        }
        RecursionSafePair<T> otherPair = (RecursionSafePair<T>) other;
        return this.matchesPair(otherPair);
    }

    public boolean deepEquals() {
        // If we're equal by reference equality, then, well, we're equal.
        if (first == second) {
            return true;
        }

        // If one is null and the other isn't, we're less equal than we would like to be.
        if ((first == null) != (second == null)) {
            return false;
        }

        // If they're both null, that in fact is equal.
        if (first == null && second == null) {
            return true;
        }

        // If this pair is already being compared further up the stack, treat it as equal to stop the recursion.
        if (isInProgress(this)) {
            return true;
        }

        Set<RecursionSafePair<?>> activePairs = getActivePairs();

        // Flag ourselves as in progress, perform the comparison and then flag us as done again.
        activePairs.add(this);
        // The removal below runs even if the comparison throws, so this pair never stays marked in
        // progress on this thread.
        boolean result;
        try {
            result = compareElements(first, second);
        } finally {
            activePairs.remove(this);

            // If that was the last thread local pair, then remove the thread local, so that the garbage collector can
            // scoop it up.
            if (activePairs.size() == 0) {
                this.activePairs.remove();
            }
        }

        return result;
    }

    private boolean matchesPair(RecursionSafePair<?> other) {
        // Reference identity only, in either order: (a, b) matches (b, a), so a swapped revisit is
        // also caught as a cycle.
        boolean aio = first == other.first && second == other.second;
        boolean aoi = second == other.first && first == other.second;
        return aio || aoi;
    }

    protected abstract boolean compareElements(T first, T second);
}

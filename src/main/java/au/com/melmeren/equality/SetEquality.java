package au.com.melmeren.equality;

import java.util.Set;

/**
 * Set comparison by deep equality: every element of the first set must deep-equal an element of
 * the second, and the sizes must match.
 */
final class SetEquality<T> extends RecursionSafePair<Set<T>> {

    SetEquality(Set<T> first, Set<T> second) {
        super(first, second);
    }

    @Override
    protected boolean compareElements(Set<T> first, Set<T> second) {
        // Without the size check, a smaller first set whose elements all match would pass.
        if (first.size() != second.size()) {
            return false;
        }
        for (T a : first) {
            boolean found = false;
            for (T b : second) {
                // Matching is not one-to-one: one element of the second set may satisfy several of
                // the first.
                if (EqualityUtils.deepEqualsAny(a, b)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Compares two maps by deep equality of both keys and values rather than by hashing; the base
 * class handles nulls, identity and cycles first.
 */
package au.com.melmeren.equality;

import java.util.Map;

final class MapEquality<TK, TV> extends RecursionSafePair<Map<TK, TV>> {

    MapEquality(Map<TK, TV> first, Map<TK, TV> second) {
        super(first, second);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean compareElements(Map<TK, TV> first, Map<TK, TV> second) {
        return compareMaps(first, second);
    }

    @SuppressWarnings({ "unchecked" })
    protected boolean compareMaps(Map<TK, TV> a, Map<TK, TV> b) {
        if (a.size() != b.size()) {
            return false;
        }
        // For each entry of a, scans b for the first key that deep-equals its key, and that
        // entry's value must then deep-equal, or the maps differ. The cost is quadratic in map
        // size. Keys 1 and 1L match here because numbers are compared by value.
        for (Map.Entry<TK, TV> aCurrent : a.entrySet()) {
            TK aKey = aCurrent.getKey();
            TV aValue = aCurrent.getValue();

            boolean found = false;
            for (Map.Entry<TK, TV> bCurrent : b.entrySet()) {
                TK bKey = bCurrent.getKey();
                TV bValue = bCurrent.getValue();

                if (!EqualityUtils.deepEqualsAny(aKey, bKey)) {
                    continue;
                }

                if (!EqualityUtils.deepEqualsAny(aValue, bValue)) {
                    return false;
                }
                found = true;
                break;
            }

            if (!found) {
                return false;
            }
        }
        return true;
    }
}

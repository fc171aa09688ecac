/*
 * Compares two lists element by element with EqualityUtils.deepEqualsAny, recursing into nested
 * collections. The base class handles null or identical lists and stops cycles before compareLists
 * runs.
 */
package au.com.melmeren.equality;

import java.util.List;

final class ListEquality<T> extends RecursionSafePair<T> {

    ListEquality(T first, T second) {
        super(first, second);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean compareElements(T first, T second) {
        List<?> aList = (List<?>) first;
        List<?> bList = (List<?>) second;
        return compareLists(aList, bList);
    }

    @SuppressWarnings("unchecked")
    protected boolean compareLists(List<?> first, List<?> second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (!EqualityUtils.deepEqualsAny(first.get(i), second.get(i))) {
                return false;
            }
        }
        return true;
    }
}

package au.com.melmeren.equality;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Deep comparison of any two values. Collections and maps are compared here directly, so the pair
 * is only registered once and nested values go through the cycle-tracked pairs.
 */
final class ObjectEquality<T> extends RecursionSafePair<T> {

    ObjectEquality(T first, T second) {
        super(first, second);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected boolean compareElements(T first, T second) {
        // Each branch needs both values of the same collection kind.
        if (first instanceof Set && second instanceof Set) {
            return new SetEquality((Set) first, (Set) second).compareElements((Set) first, (Set) second);
        }
        // Mixed kinds, such as a List and a Set, skip every branch.
        if (first instanceof List && second instanceof List) {
            return new ListEquality<T>(first, second).compareLists((List) first, (List) second);
        }
        if (first instanceof Map && second instanceof Map) {
            return new MapEquality((Map) first, (Map) second).compareMaps((Map) first, (Map) second);
        }
        // Values that are not both sets, lists or maps are compared here.
        return EqualityUtils.deepEqualsAny(first, second);
    }
}

/*
 * Static entry points for structural equality. Each deep comparison wraps its two arguments in a
 * RecursionSafePair subclass, whose deepEquals handles identity, nulls and cycles before comparing
 * contents. deepEqualsAny chooses the comparison by runtime type, and the list and map comparisons
 * call it for their elements, so nested collections are compared recursively.
 */
package au.com.melmeren.equality;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EqualityUtils {

    public static <T> boolean deepEquals(T a, T b) {
        ObjectEquality<T> deep = new ObjectEquality<T>(a, b);
        return deep.deepEquals();
    }

    /**
     * A shallow, positional check on toArray snapshots using plain equals; for a Set the result
     * depends on its iteration order.
     */
    public static boolean sameElementsInOrder(Collection<?> aCollection, Collection<?> bCollection) {
        Object[] a = aCollection.toArray(), b = bCollection.toArray();
        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (!nullSafeEquals(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    public static <T> boolean listDeepEquals(List<T> a, List<T> b) {
        ListEquality<List<T>> listEquality = new ListEquality<List<T>>(a, b);
        return listEquality.deepEquals();
    }

    public static <TK, TV> boolean mapDeepEquals(Map<TK, TV> a, Map<TK, TV> b) {
        MapEquality<TK, TV> mapEquality = new MapEquality<TK, TV>(a, b);
        return mapEquality.deepEquals();
    }

    public static <T> boolean setDeepEquals(Set<T> a, Set<T> b) {
        // The null and size checks are done here, before the SetEquality is built.
        if (a == null && b == null) {
            return true;
        }
        if ((a == null) != (b == null)) {
            return false;
        }

        if (a.size() != b.size()) {
            return false;
        }

        SetEquality<T> setEquality = new SetEquality<T>(a, b);
        return setEquality.deepEquals();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static boolean deepEqualsAny(Object a, Object b) {
        // Both arguments must be the same collection kind; a List compared against a Set falls
        // through to a.equals(b).
        if (a instanceof Set && b instanceof Set) {
            return setDeepEquals((Set) a, (Set) b);
        }
        if (a instanceof List && b instanceof List) {
            return listDeepEquals((List) a, (List) b);
        }
        if (a instanceof Map && b instanceof Map) {
            return mapDeepEquals((Map) a, (Map) b);
        }
        // Numbers of different boxed types are compared by double value, so Integer 1, Long 1 and
        // Double 1.0 are all equal.
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    public static boolean nullSafeEquals(Object a, Object b) {
        return a == b || (a != null && b != null && a.equals(b));
    }
}

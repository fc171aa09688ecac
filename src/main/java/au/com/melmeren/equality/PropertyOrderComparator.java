/*
 * Sorts bean properties by ascending order value, looked up in a shared map, and treats a missing
 * entry as 0. Orders 2, absent and -1 therefore sort as -1, absent, 2.
 */
package au.com.melmeren.equality;

import java.util.Comparator;
import java.util.Map;

final class PropertyOrderComparator implements Comparator {

    final Map orders;

    PropertyOrderComparator(Map orders) {
        this.orders = orders;
    }

    public int compareOrder(BeanProperty a, BeanProperty b) {
        Integer aOrder = (Integer) orders.get(a);
        Integer bOrder = (Integer) orders.get(b);
        return Integer.compare(aOrder == null ? 0 : aOrder, bOrder == null ? 0 : bOrder);
    }

    @Override
    public int compare(Object i, Object j) {
        return compareOrder((BeanProperty) i, (BeanProperty) j);
    }
}

package au.com.melmeren.rules.criteria;

/**
 * Supplies the current value a keyed criterion is matched against.
 */
public interface CriterionProvider<T> {
    /**
     * Each call gives the value at that moment.
     */
    T getValue();
}

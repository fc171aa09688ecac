package au.com.melmeren.rules.criteria;

import au.com.melmeren.model.geo.ISpatialObject;

/**
 * A criterion tied to one fence or beacon. Each target stands for itself: it is compared and
 * hashed by identity, so it stays a stable map key while its satisfied state changes.
 */
public abstract class RuleTarget extends KeyedCriterion<Object> {

    public abstract ISpatialObject getSpatialObject();

    @Override
    public boolean equals(Object o) {
        // Identity only, so two targets with the same content stay distinct keys.
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}

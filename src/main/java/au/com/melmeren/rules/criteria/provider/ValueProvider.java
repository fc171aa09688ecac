package au.com.melmeren.rules.criteria.provider;

import au.com.melmeren.rules.criteria.CriterionProvider;

/**
 * A criterion provider fed by the engine's current state.
 */
public interface ValueProvider extends CriterionProvider<Object> {
    /**
     * Narrowed to Object so a provider can supply any kind of value.
     */
    @Override
    Object getValue();
}

/*
 * Exposes the zone rule engine's current fence set to rule criteria as a ValueProvider, reading
 * the engine's field on every call rather than caching it.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.rules.criteria.provider.ValueProvider;

import java.util.Set;

class FenceListener implements ValueProvider {

    final ZoneRuleEngine zoneRuleEngine;

    FenceListener(ZoneRuleEngine zoneRuleEngine) {
        this.zoneRuleEngine = zoneRuleEngine;
    }

    public Set<Fence> getFences() {
        return zoneRuleEngine.fences;
    }

    @Override
    public Object getValue() {
        return getFences();
    }
}

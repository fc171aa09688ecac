package au.com.melmeren.point.net.engine;

import au.com.melmeren.rules.criteria.provider.ValueProvider;

/**
 * Supplies the speed of the zone rule engine's last location as a rule criterion value, read on
 * each call.
 */
class SpeedListener implements ValueProvider {

    final ZoneRuleEngine zoneRuleEngine;

    SpeedListener(ZoneRuleEngine zoneRuleEngine) {
        this.zoneRuleEngine = zoneRuleEngine;
    }

    public Double getSpeed() {
        // Yields -1 until a location exists, keeping no-location apart from a real speed of zero.
        return zoneRuleEngine.lastLocation != null ? zoneRuleEngine.lastLocation.getSpeed() : -1;
    }

    @Override
    public Object getValue() {
        return getSpeed();
    }
}

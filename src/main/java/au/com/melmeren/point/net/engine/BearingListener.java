package au.com.melmeren.point.net.engine;

import au.com.melmeren.rules.criteria.provider.ValueProvider;

/**
 * Supplies the heading of the zone rule engine's last location as a rule criterion value, read
 * fresh on each call.
 */
class BearingListener implements ValueProvider {

    final ZoneRuleEngine zoneRuleEngine;

    BearingListener(ZoneRuleEngine zoneRuleEngine) {
        this.zoneRuleEngine = zoneRuleEngine;
    }

    public Double getBearing() {
        // Yields -1 while no location has been recorded yet, so a missing location is
        // distinguishable from a real bearing.
        return zoneRuleEngine.lastLocation != null ? zoneRuleEngine.lastLocation.getBearing() : -1;
    }

    @Override
    public Object getValue() {
        return getBearing();
    }
}

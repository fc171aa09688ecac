/*
 * Exposes the zone rule engine's current beacon set to rule criteria as a ValueProvider, reading
 * the engine's field on every call instead of keeping its own snapshot.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.beacon.BeaconEntry;
import au.com.melmeren.rules.criteria.provider.ValueProvider;

import java.util.Set;

class BeaconListener implements ValueProvider {

    final ZoneRuleEngine zoneRuleEngine;

    BeaconListener(ZoneRuleEngine zoneRuleEngine) {
        this.zoneRuleEngine = zoneRuleEngine;
    }

    public Set<BeaconEntry> getRegions() {
        return zoneRuleEngine.beacons;
    }

    @Override
    public Object getValue() {
        return getRegions();
    }
}

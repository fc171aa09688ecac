package au.com.melmeren.point.net.engine;

import au.com.melmeren.rules.criteria.provider.ValueProvider;

import java.util.Date;

/**
 * Supplies the zone rule engine's last evaluation time as a rule criterion value. A new Date is
 * built from lastEvaluatedTime on every call, so callers never share one instance.
 */
class TimeListener implements ValueProvider {

    final ZoneRuleEngine zoneRuleEngine;

    TimeListener(ZoneRuleEngine zoneRuleEngine) {
        this.zoneRuleEngine = zoneRuleEngine;
    }

    public Date getTimestamp() {
        return new Date(zoneRuleEngine.lastEvaluatedTime);
    }

    @Override
    public Object getValue() {
        return getTimestamp();
    }
}

/*
 * A rule criterion tied to one beacon. It answers for the Beacons type name, and matches reports
 * whether any scanned entry is that beacon at a close enough proximity.
 */
package au.com.melmeren.application.model.trigger.spatial;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.beacon.Beacon;
import au.com.melmeren.application.model.beacon.BeaconEntry;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.rules.criteria.RuleTarget;

import java.util.Collection;

/**
 * Satisfied while its beacon is in range at the required proximity or closer. Unknown on either
 * side (no requirement, or a beacon whose distance is not estimated) accepts any distance.
 */
public class BeaconTrigger extends RuleTarget {
    private Beacon beacon;
    private Proximity proximity;

    public Beacon getBeacon() {
        return beacon;
    }

    /**
     * Returns the same beacon as getBeacon.
     */
    public Beacon initKeys() {
        return beacon;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public Proximity getProximity() {
        return proximity;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }

    @Override
    public ISpatialObject getSpatialObject() {
        return beacon;
    }

    @Override
    protected boolean matches(Object entries) {
        // Anything that is not a collection, including null, never satisfies the trigger.
        if (!(entries instanceof Collection)) {
            return false;
        }
        for (Object o : (Collection<?>) entries) {
            // Each element is cast to BeaconEntry, and any other element type throws
            // ClassCastException.
            BeaconEntry entry = (BeaconEntry) o;
            // Closer proximities have lower ordinals. With Near required, an entry at Immediate (1
            // <= 2) or Near passes, and one at Far (3 > 2) fails. A null beacon never matches.
            if (beacon != null && beacon.equals(entry.getBeacon())
                    && (proximity == null || proximity == Proximity.Unknown || entry.getProximity() == null
                    || entry.getProximity() == Proximity.Unknown || entry.getProximity().ordinal() <= proximity.ordinal())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getTypeName() {
        return "Beacons";
    }
}

/*
 * Pairs a beacon with the proximity a scan estimated for it. BeaconTrigger walks collections of
 * these entries.
 */
package au.com.melmeren.application.model.beacon;

import au.com.melmeren.application.model.Proximity;

/**
 * A beacon seen (or lost) in a scan, with its estimated proximity.
 */
public class BeaconEntry {
    private Beacon beacon;
    private Proximity proximity;

    public Beacon getBeacon() {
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconEntry)) return false;
        BeaconEntry that = (BeaconEntry) o;
        // Entries are equal only when their beacons match by ID (or both are null) and their
        // proximities are the same. So one beacon seen at Near and at Far gives two distinct
        // entries.
        return (beacon != null ? beacon.equals(that.beacon) : that.beacon == null) && proximity == that.proximity;
    }

    @Override
    public int hashCode() {
        // Combines both hashes as 31 * beacon hash + proximity hash, and treats null parts as 0.
        return 31 * (beacon != null ? beacon.hashCode() : 0) + (proximity != null ? proximity.hashCode() : 0);
    }
}

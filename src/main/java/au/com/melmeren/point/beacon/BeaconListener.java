package au.com.melmeren.point.beacon;

import android.location.Location;

import au.com.melmeren.application.model.beacon.BeaconEntry;

import java.util.Collection;

/**
 * Receives the beacons that came into range and those that went out of range in a scan cycle.
 * The location may be null when the caller has none.
 */
public interface BeaconListener {
    void onBeaconsFound(Collection<BeaconEntry> beacons, Location location);

    /**
     * Lost beacons are reported apart from found ones, so an implementation that keeps a set must
     * remove these.
     */
    void onBeaconsLost(Collection<BeaconEntry> beacons, Location location);
}

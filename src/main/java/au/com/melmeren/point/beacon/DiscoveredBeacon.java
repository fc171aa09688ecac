package au.com.melmeren.point.beacon;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.equality.NonInstantiableException;

/**
 * A beacon seen during the current scan. Equality and hashing use only the address, so a set keeps
 * one entry per address.
 */
class DiscoveredBeacon {

    private String address;
    private int rssi;

    @SuppressWarnings("unused")
    private DiscoveredBeacon() {
        // Default constructor must not be called.
        throw new NonInstantiableException();
    }

    public DiscoveredBeacon(final String address, final int rssi) {
        this.address = address;
        this.rssi = rssi;
    }

    /**
     * Estimates the distance from the ratio of the measured {@link #rssi} to the given calibrated
     * tx power. Ratios below 1 give ratio^10; otherwise the power-law regression
     * 0.89976 * ratio^7.7095 + 0.111 is used.
     *
     * @param txPower the beacon's calibrated tx power. Typically negative.
     * @return the estimated distance.
     */
    public double estimateDistance(final int txPower) {
        double distance;
        // The ratio of the measured rssi to txPower. For example, rssi -59 with a txPower of -118
        // gives 0.5, and 0.5^10 is about 0.001 m, which is Immediate. A ratio of exactly 1 gives
        // about 1.011 m, which is Near.
        final double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            distance = Math.pow(ratio, 10);
        } else {
            distance = 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
        }
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public Proximity proximityAt(final int txPower) {
        // Fixed distance thresholds
        Proximity proximity;
        double distance = estimateDistance(txPower);

        // Any negative estimate maps to Far. A NaN estimate fails every comparison and also ends
        // up as Far.
        if (distance < 0) {
            proximity = Proximity.Far;
        } else if (distance < 0.5) {
            proximity = Proximity.Immediate;
        } else if (distance <= 4) {
            proximity = Proximity.Near;
        } else {
            proximity = Proximity.Far;
        }
        return proximity;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof DiscoveredBeacon && address.equals((((DiscoveredBeacon)other).getAddress()));
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only the address.
        return (address != null) ? address.hashCode() : 0;
    }
}

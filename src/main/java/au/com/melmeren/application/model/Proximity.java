package au.com.melmeren.application.model;

/**
 * How close a beacon is; the wire codes are the ordinals (Unknown 0, Immediate 1, Near 2, Far 3).
 */
public enum Proximity {
    Unknown,
    /**
     * BeaconTrigger compares ordinals, so these three must stay ordered from nearest to farthest.
     */
    Immediate,
    Near,
    Far
}

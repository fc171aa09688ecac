package au.com.melmeren.application.model.trigger;

/**
 * Criterion provider keys; each name is the type name of the criteria it feeds.
 */
public enum TriggerType {
    /**
     * FenceTrigger and BeaconTrigger return these exact names, so renaming a constant separates it
     * from their type names.
     */
    Fences,
    Beacons,
    Time,
    Bearing,
    Speed
}

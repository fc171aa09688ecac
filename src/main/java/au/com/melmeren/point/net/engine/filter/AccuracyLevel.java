package au.com.melmeren.point.net.engine.filter;

/**
 * What the bounce filter made of a fix. Fixes it never saw stay Unfiltered.
 */
public enum AccuracyLevel {
    /**
     * Every EngineLocation starts with this level until a filter marks it.
     */
    Unfiltered,
    HighAccuracy,
    HighAccuracyBounce
}

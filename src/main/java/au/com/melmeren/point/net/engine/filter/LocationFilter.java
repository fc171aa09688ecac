package au.com.melmeren.point.net.engine.filter;

/**
 * Inspects a fix and marks its accuracy level; returns whether the fix was accepted.
 */
public interface LocationFilter {
    /**
     * Marks the fix's level even when it returns false, so a rejected fix still records why.
     */
    boolean accept(EngineLocation location);
}

/*
 * A rule criterion tied to one fence, answering for the Fences type name.
 */
package au.com.melmeren.application.model.trigger.spatial;

import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.model.geo.ISpatialObject;
import au.com.melmeren.rules.criteria.RuleTarget;

import java.util.Collection;

/**
 * Satisfied while its fence is among the fences the device is in.
 */
public class FenceTrigger extends RuleTarget {
    private Fence fence;

    public Fence getFence() {
        return fence;
    }

    /**
     * Returns the same fence as getFence.
     */
    public Fence initKeys() {
        return fence;
    }

    public void setFence(Fence fence) {
        this.fence = fence;
    }

    @Override
    public ISpatialObject getSpatialObject() {
        return fence;
    }

    @Override
    protected boolean matches(Object fences) {
        // Membership goes through the collection's contains, so it relies on Fence equality. A
        // null or non-collection argument gives false.
        return fences instanceof Collection && ((Collection<?>) fences).contains(fence);
    }

    @Override
    public String getTypeName() {
        return "Fences";
    }
}

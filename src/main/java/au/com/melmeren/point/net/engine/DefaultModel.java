package au.com.melmeren.point.net.engine;

import au.com.melmeren.model.ManagedObject;

/**
 * Generic model without fields of its own.
 */
class DefaultModel extends ManagedObject{

    /**
     * No-argument constructor, so the model can be created without any field values.
     */
    public DefaultModel() {}
}

package au.com.melmeren.model.geo;

import au.com.melmeren.equality.Platforms;

/**
 * Geometry base class
 */

public abstract class Geometry {
    /**
     * Set by each subclass constructor; it stays null in a subclass that never assigns it.
     */
    protected String type = null;

    /**
     *  Returns the simple class name of this object.
     *
     * @return type of object
     */
    public String getClassName()
    {
        // Uses the runtime class, so each subclass reports its own name, e.g. "Circle".
        String className = this.getClass().getSimpleName();
        return className;
    }

    /**
     *  Returns the geometry type
     *
     * @return geometry type
     */
    @Platforms("Mobile")
    public String getGeometryType() {
        return type;
    }

    /**
     *  Sets the geometry type; only a null value is applied.
     *
     * @param type type of geometry in string format.
     */
    @Platforms("Mobile")
    public void setGeometryType(String type) {
        if (type == null)
            this.type = type;
    }

}

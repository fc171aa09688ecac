/*
 * Describes a geofence for spatial code. getGeometry returns the shape exactly as it was set, and
 * the accuracy chooses how fixes are tested against it. Equality is inherited from Object, so two
 * Fence objects are equal only when they are the same instance, whatever their IDs.
 */
package au.com.melmeren.application.model.geo;

import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.ISpatialObject;

/**
 * A geofence: a named geometry of an application's rule set.
 */
public class Fence implements ISpatialObject {

    /**
     * High accuracy fences are crossed by location fixes; low accuracy fences must wrap a fix's
     * whole accuracy circle.
     */
    public enum Accuracy {
        High,
        Low
    }

    private String ID;
    private String name;
    private String description;
    private String color;
    private String applicationId;
    /**
     * Stays null until setGeometry is called, and getGeometry then returns null.
     */
    private Geometry geometry;
    /**
     * Stays null if never set, so callers that branch on High or Low must expect null as well.
     */
    private Accuracy accuracy;

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public Accuracy getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Accuracy accuracy) {
        this.accuracy = accuracy;
    }
}

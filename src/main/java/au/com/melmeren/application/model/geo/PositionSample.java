/*
 * Holds one position fix attached to a check-in: the location plus the fix's bearing, speed,
 * accuracy and time. Each value is set separately, with no checks.
 */
package au.com.melmeren.application.model.geo;

import au.com.melmeren.model.geo.Location;

import java.util.Date;

/**
 * Where the device was when a check-in happened, with its bearing, speed and accuracy.
 */
public class PositionSample {
    private Location location;
    private float bearing;
    private float speed;
    /**
     * Floats default to 0 when never set, so an accuracy of zero can mean "unset" rather than
     * "exact".
     */
    private float positionAccuracy;
    private Date time;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getPositionAccuracy() {
        return positionAccuracy;
    }

    public void setPositionAccuracy(float positionAccuracy) {
        this.positionAccuracy = positionAccuracy;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}

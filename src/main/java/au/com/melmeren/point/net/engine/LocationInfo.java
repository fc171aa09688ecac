package au.com.melmeren.point.net.engine;

import au.com.melmeren.point.net.engine.filter.EngineLocation;

/**
 * Describes the location details including coordinates, bearing, speed and other details.
 */
@SuppressWarnings("WeakerAccess")
public class LocationInfo {

    private double latitude;
    private double longitude;
    private double speed;
    private double bearing;
    private long timeStamp;

    /**
     * Pass -1 for an unknown speed or bearing. The getters then return 0, and hasSpeed and
     * hasBearing return false.
     */
    public LocationInfo(double latitude, double longitude, double speed, double bearing, long timeStamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.timeStamp = timeStamp;
    }

    /**
     * @param engineLocation the location
     */
    public LocationInfo(EngineLocation engineLocation) {
        this.latitude = engineLocation.getPoint().getLatitude();
        this.longitude = engineLocation.getPoint().getLongitude();
        // Speed and bearing are copied as they are, so -1 there also means unknown here.
        this.speed = engineLocation.getSpeed();
        this.bearing = engineLocation.getBearing();
        this.timeStamp = engineLocation.getTimestamp();
    }

    /**
     * Get the direction the user is heading.
     *
     * @return the current bearing, or 0 when unknown
     */
    public double getBearing() {
        // 0.0 is returned for both an unknown bearing and a real bearing of 0. Check hasBearing()
        // to tell them apart.
        return bearing == -1 ? 0.0 : bearing;
    }

    /**
     * Get the latitude as a double
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Get the longitude as a double
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Get the user's current speed
     *
     * @return the speed, or 0 when unknown.
     */
    public double getSpeed() {
        return speed == -1 ? 0.0 : speed;
    }

    /**
     * Timestamp of this location record
     *
     * @return the time stamp of this location
     */
    public long getTimeStamp() { return timeStamp; }

    /**
     * Whether this location carries the bearing value
     * @return true if there is a bearing value
     */
    public boolean hasBearing() {
        // Only exactly -1 counts as unknown. Any other negative value counts as present.
        return bearing != -1;
    }

    /**
     * Whether this location carries the speed value
     * @return true if there is a speed value
     */
    public boolean hasSpeed() {
        return speed != -1;
    }

    protected void setBearing(double bearing) {
        this.bearing = bearing;
    }

    protected void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    protected void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    protected void setSpeed(double speed) {
        this.speed = speed;
    }

    protected void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}

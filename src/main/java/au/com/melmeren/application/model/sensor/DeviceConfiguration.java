package au.com.melmeren.application.model.sensor;

/**
 * The device configuration sent with the rules. The setters keep the names JsonMapper maps the
 * wire fields onto; the getters name what the engine uses each value for:
 * <ul>
 * <li>label: endpointUrl, the backend address</li>
 * <li>enabled: filteringEnabled, whether fixes pass the bounce filter</li>
 * <li>locked: applicationLoggingEnabled, whether the session log is written</li>
 * <li>accuracy: beaconActivationCoefficient, the scale of a fix's accuracy when looking for
 * beacons</li>
 * <li>distance: beaconActivationDistance, the least radius when looking for beacons</li>
 * <li>bearing: beaconReevaluationDistance, the metres moved before beacons are looked for
 * again</li>
 * <li>speed: checkoutDistanceAccuracy, the least distance from a fence for a check-out</li>
 * <li>altitude: checkoutTimeAccuracy, the seconds of stable fixes before a check-out is
 * forced</li>
 * <li>longitude: trackingOnGpsAccuracyThreshold, the distance to a fence within which GPS
 * tracking (high power) is used</li>
 * <li>latitude: triggeringOnGpsAccuracyThreshold, the worst accuracy of a fix that triggers or
 * checks out fences</li>
 * <li>radius: triggeringOnWifiAccuracyThreshold, the worst accuracy of a network fix that is
 * tested against fences when GPS is silent</li>
 * </ul>
 */
public class DeviceConfiguration {
    private String label;
    private boolean enabled;
    private boolean locked;
    private double accuracy;
    private double distance;
    private double bearing;
    private double speed;
    private double altitude;
    private double longitude;
    private double latitude;
    private double radius;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean isLocationFilterEnabled() {
        return enabled;
    }

    public boolean isDebugLoggingEnabled() {
        return locked;
    }

    public double getAccuracyScale() {
        return accuracy;
    }

    public double getMinimumRadius() {
        return distance;
    }

    public double getBeaconRefreshDistance() {
        return bearing;
    }

    public double getMinDistance() {
        return speed;
    }

    public double getMaxCheckoutAgeSeconds() {
        return altitude;
    }

    public double getMinSafeDistance() {
        return longitude;
    }

    public double getAccuracyThreshold() {
        return latitude;
    }

    public double getBeaconAccuracyThreshold() {
        return radius;
    }
}

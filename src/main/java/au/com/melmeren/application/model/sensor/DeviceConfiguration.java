package au.com.melmeren.application.model.sensor;

/**
 * The device configuration sent with the rules. Each field, with the wire key JsonMapper maps onto
 * it:
 * <ul>
 * <li>label: endpointUrl, the backend address</li>
 * <li>locationFilterEnabled: filteringEnabled, whether fixes pass the bounce filter</li>
 * <li>debugLoggingEnabled: applicationLoggingEnabled, whether the session log is written</li>
 * <li>accuracyScale: beaconActivationCoefficient, the scale of a fix's accuracy when looking for
 * beacons</li>
 * <li>minimumRadius: beaconActivationDistance, the least radius when looking for beacons</li>
 * <li>beaconRefreshDistance: beaconReevaluationDistance, the metres moved before beacons are
 * looked for again</li>
 * <li>minDistance: checkoutDistanceAccuracy, the least distance from a fence for a check-out</li>
 * <li>maxCheckoutAgeSeconds: checkoutTimeAccuracy, the seconds of stable fixes before a check-out
 * is forced</li>
 * <li>minSafeDistance: trackingOnGpsAccuracyThreshold, the distance to a fence within which GPS
 * tracking (high power) is used</li>
 * <li>accuracyThreshold: triggeringOnGpsAccuracyThreshold, the worst accuracy of a fix that
 * triggers or checks out fences</li>
 * <li>beaconAccuracyThreshold: triggeringOnWifiAccuracyThreshold, the worst accuracy of a network
 * fix that is tested against fences when GPS is silent</li>
 * </ul>
 */
public class DeviceConfiguration {
    /**
     * Holds the backend address read from endpointUrl, not a display name.
     */
    private String label;
    /**
     * Before a configuration is applied, each flag is false and each number 0.0, the Java
     * defaults.
     */
    private boolean locationFilterEnabled;
    private boolean debugLoggingEnabled;
    private double accuracyScale;
    private double minimumRadius;
    private double beaconRefreshDistance;
    private double minDistance;
    /**
     * A double, so fractional seconds pass through unchanged.
     */
    private double maxCheckoutAgeSeconds;
    private double minSafeDistance;
    private double accuracyThreshold;
    private double beaconAccuracyThreshold;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocationFilterEnabled(boolean locationFilterEnabled) {
        this.locationFilterEnabled = locationFilterEnabled;
    }

    public void setDebugLoggingEnabled(boolean debugLoggingEnabled) {
        this.debugLoggingEnabled = debugLoggingEnabled;
    }

    public void setAccuracyScale(double accuracyScale) {
        this.accuracyScale = accuracyScale;
    }

    public void setMinimumRadius(double minimumRadius) {
        this.minimumRadius = minimumRadius;
    }

    public void setBeaconRefreshDistance(double beaconRefreshDistance) {
        this.beaconRefreshDistance = beaconRefreshDistance;
    }

    public void setMinDistance(double minDistance) {
        this.minDistance = minDistance;
    }

    public void setMaxCheckoutAgeSeconds(double maxCheckoutAgeSeconds) {
        this.maxCheckoutAgeSeconds = maxCheckoutAgeSeconds;
    }

    public void setMinSafeDistance(double minSafeDistance) {
        this.minSafeDistance = minSafeDistance;
    }

    public void setAccuracyThreshold(double accuracyThreshold) {
        this.accuracyThreshold = accuracyThreshold;
    }

    public void setBeaconAccuracyThreshold(double beaconAccuracyThreshold) {
        this.beaconAccuracyThreshold = beaconAccuracyThreshold;
    }

    public boolean isLocationFilterEnabled() {
        return locationFilterEnabled;
    }

    public boolean isDebugLoggingEnabled() {
        return debugLoggingEnabled;
    }

    public double getAccuracyScale() {
        return accuracyScale;
    }

    public double getMinimumRadius() {
        return minimumRadius;
    }

    public double getBeaconRefreshDistance() {
        return beaconRefreshDistance;
    }

    public double getMinDistance() {
        return minDistance;
    }

    public double getMaxCheckoutAgeSeconds() {
        return maxCheckoutAgeSeconds;
    }

    public double getMinSafeDistance() {
        return minSafeDistance;
    }

    public double getAccuracyThreshold() {
        return accuracyThreshold;
    }

    public double getBeaconAccuracyThreshold() {
        return beaconAccuracyThreshold;
    }
}

/*
 * Wraps a fix in the model's Location type so that fixes can be compared with each other. The
 * Android constructor hands time, position, accuracy and provider to the plain constructor, then
 * copies altitude and, when the fix has them, speed and bearing. Filters in this package record
 * the accuracy level and debug text through the package-private setters, and distanceTo supplies
 * the distance between fixes that BounceFilter checks.
 */
package au.com.melmeren.point.net.engine.filter;

import au.com.melmeren.model.geo.Location;
import au.com.melmeren.model.geo.Point;

/**
 * A location fix as the engine uses it: a point with accuracy, time and provider. Speed and
 * bearing are -1 when the fix has none.
 */
public class EngineLocation extends Location {
    /**
     * Milliseconds: BounceFilter divides differences by 1000 to get seconds, and the Android
     * constructor fills it from getTime.
     */
    private long timestamp;
    private String provider;
    /**
     * Speed and bearing stay at -1 unless the Android constructor finds hasSpeed or hasBearing
     * true; the plain constructor never sets them.
     */
    private double speed = -1;
    private double bearing = -1;
    /**
     * Stays Unfiltered until a filter in this package sets it.
     */
    private AccuracyLevel accuracyLevel = AccuracyLevel.Unfiltered;
    private String debugInfo;

    public EngineLocation(android.location.Location location) {
        // Java requires this(...) to come first, so the extra Android fields are copied after the
        // plain constructor returns; the float accuracy is widened to double.
        this(location.getTime(), location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                location.getProvider());
        setAltitude((float) location.getAltitude());
        if (location.hasSpeed()) {
            speed = location.getSpeed();
        }
        if (location.hasBearing()) {
            bearing = location.getBearing();
        }
    }

    public EngineLocation(long timestamp, double latitude, double longitude, double accuracy, String provider) {
        // setPoint and setAccuracy are inherited from the model's Location; the timestamp and
        // provider live only in this class.
        setPoint(new Point(latitude, longitude));
        setAccuracy(accuracy);
        this.timestamp = timestamp;
        this.provider = provider;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getProvider() {
        return provider;
    }

    public double getSpeed() {
        return speed;
    }

    public double getBearing() {
        return bearing;
    }

    /**
     * Great-circle distance in metres.
     */
    public double distanceTo(EngineLocation other) {
        // Uses only the two points; accuracy and timestamp play no part.
        return getPoint().getDistanceTo(other.getPoint());
    }

    public AccuracyLevel getAccuracyLevel() {
        return accuracyLevel;
    }

    void setAccuracyLevel(AccuracyLevel accuracyLevel) {
        this.accuracyLevel = accuracyLevel;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }
}

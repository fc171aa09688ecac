package au.com.melmeren.model.geo;

/**
 * A point plus altitude and accuracy values. altitudeAccuracy takes no part in equals or hashCode.
 */
public class Location {

    private Point point;

    private float altitude;

    private double altitudeAccuracy;

    private double accuracy;

    /**
     * Defaulted <tt>equals</tt>.
     *
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Location)) {
            return false;
        }
        Location location = (Location) o;
        if (point != null ? !point.equals(location.point) : location.point != null) {
            return false;
        }
        // Float.compare and Double.compare treat NaN as equal to itself and 0.0 as different from
        // -0.0.
        if (Float.compare(location.altitude, altitude) != 0) {
            return false;
        }
        if (Double.compare(location.accuracy, accuracy) != 0) {
            return false;
        }

        return true;

    }
    public double getAccuracy() {
        return this.accuracy;
    }

    public float getAltitude() {
        return this.altitude;
    }

    public double getAltitudeAccuracy() {
        return this.altitudeAccuracy;
    }

    public Point getPoint() {
        return this.point;
    }

    /**
     * Defaulted <tt>hashCode</tt>.
     *
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = point != null ? point.hashCode() : 0;
        // -0.0f == +0.0f is true, so both zeros hash to 0. equals still tells them apart, which
        // keeps equal objects on equal hashes.
        result = 31 * result + (altitude != +0.0f ? Float.floatToIntBits(altitude) : 0);
        temp = Double.doubleToLongBits(accuracy);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Sets the altitude of the location
     * @param altitude for the location
     */
    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    /**
     * Sets the vertical accuracy of the location.
     * @param altitudeAccuracy for the location
     */
    public void setAltitudeAccuracy(double altitudeAccuracy) {
        this.altitudeAccuracy = altitudeAccuracy;
    }

    /**
     * Sets the point of the location
     * @param point of the location
     */
    public void setPoint(Point point) {
        this.point = point;
    }
}

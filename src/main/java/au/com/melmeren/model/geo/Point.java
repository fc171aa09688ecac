package au.com.melmeren.model.geo;

import au.com.melmeren.equality.Platforms;
import au.com.melmeren.geojson.codec.GeoJSONType;
import au.com.melmeren.geojson.codec.GeoJsonConverter;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

/**
 * GeoSpatial object representing a Point with Latitude and Longitude.
 */
public class Point extends Geometry implements IGeoJSONGeometry, Cloneable {

    // ---------------------------------------------------------------------------
    // Public Fields
    // ---------------------------------------------------------------------------

    /**
     * Originating point with zero Latitude and Longitude coordinates. Also know as Null Island.
     */
    public final static Point Origin = new Point(0, 0);

    /**
     * Angular distance north/south of the equator.
     */
    private double latitude;

    /**
     * Angular distance east/west of the Prime Meridian.
     */
    private double longitude;

    // ---------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------

    /**
     * Constructor with unspecified latitude and longitude (both assumed zero). The one returned is equal to Origin.
     *
     * @see Point#Origin
     */
    public Point() {
        // Origin itself is mutable and shared, for example as the default Circle center; this
        // constructor makes a separate point at 0, 0.
        this(0, 0);
    }

    /**
     * Constructor with latitude and longitude assigned.
     *
     * @param latitude  Angular distance north/south of the equator.
     * @param longitude Angular distance east/west of the Prime Meridian.
     */
    public Point(double latitude, double longitude) {
        // No range check or normalisation is applied here: a longitude of 370 stays 370, unlike
        // with setLongitude.
        this.type = "Point";

        this.longitude = longitude;
        this.latitude = latitude;
    }

    // ---------------------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------------------

    @Override
    public Object clone()  {
        // Returns a fresh Point with the same coordinates; the constructor resets the type string.
        return new Point(this.latitude, this.longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Point)) {
            return false;
        }

        Point point = (Point) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches the
        // doubleToLongBits hash.
        if (Double.compare(point.latitude, latitude) != 0) {
            return false;
        }

        if (Double.compare(point.longitude, longitude) != 0) {
            return false;
        }

        return true;
    }


    /**
     * Haversine distance in meters on a sphere of radius 6,371,000 m. Example: points one degree
     * of latitude apart are about 111,195 m apart.
     */
    public double getDistanceTo(Point point) {
        double R = 6371000; // metres
        double dLat = Math.toRadians(this.getLatitude() - point.getLatitude());
        double dLon = Math.toRadians(this.getLongitude() - point.getLongitude());
        double lat1 = Math.toRadians(this.getLatitude());
        double lat2 = Math.toRadians(point.getLatitude());

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(lat1) * Math.cos(lat2) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        return R * c;
    }

    @Override
    @Platforms
    public List<Object> getGeoJSONCoordinates(final GeoJsonConverter converter) {
        return converter.toCoordinate(this);
    }

    @Override
    @Platforms
    public Map<String, Object> getGeoJSONMetadata(final GeoJsonConverter converter) {
        return null;
    }

    @Override
    public GeoJSONType getGeoJSONType() {
        return GeoJSONType.Point;
    }

    /**
     * Returns the longitude and latitude coordinates of a GeoJSON Position.
     *
     * @return The array containing the longitude and latitude of a GeoJSON Position.
     */
    public double[] getGeoJsonCoordinates() {
        // GeoJSON order: longitude first, then latitude.
        return (new double[]{this.getLongitude(), this.getLatitude()});

    }

    /**
     * Angular distance north/south of the equator.
     *
     * @return value representing the latitude as an angular distance.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Angular distance east/west of the Prime Meridian.
     *
     * @return value representing the longitude as an angular distance.
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Compute the point at the given east/north offset.
     * @param eastOffsetInMeters relative offset of desired point with respect to eastward position
     * @param northOffsetInMeters relative offset of desired point with respect to northward position
     * @return Point by adding the meters offset to this point's Latitude and longitude. This returns the point that is the given meters east and north of this point.
     */
    @JsonIgnore
    public Point getPointAtMetersOffset(float eastOffsetInMeters, float northOffsetInMeters)
    {
        //Mean radius of the Earth in meters
        final int EQUATORIAL_RADIUS_EARTH = 6371 * 1000;

        // Flat approximation for small offsets. The meters per degree of longitude shrink by
        // cos(latitude): 1000 m east adds about 0.009 degrees at the equator and 0.018 degrees at
        // latitude 60. Near the poles the cosine approaches 0 and the longitude change blows up.
        // Results are neither wrapped nor clamped.
        double deltaLongitude = eastOffsetInMeters / (EQUATORIAL_RADIUS_EARTH * Math.cos(Math.PI * latitude / 180));
        double newY = latitude + (180 / Math.PI) * (northOffsetInMeters / EQUATORIAL_RADIUS_EARTH);
        double newX = longitude + (180 / Math.PI) * deltaLongitude;
        return new Point(newY, newX);
    }

    /**
     * Hash code based on longitude and latitude.
     *
     * @return a hashcode for this point.
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(longitude);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Overridden to specifically to support GeoJSON.<br>
     * <br>
     * Reads a GeoJSON Position. The values will overwrite those currently stored in latitude and longitude.
     */
    @Override
    @Platforms
    public void setGeoJSONCoordinates(final List<Object> coordinates) {
        // Reads [longitude, latitude]. Both values must be Double, and this bypasses the
        // setLongitude normalisation.
        this.longitude = (Double) coordinates.get(0);
        this.latitude = (Double) coordinates.get(1);
    }

    /**
     * Overridden to specifically to support GeoJSON.<br>
     * <br>
     * Does nothing
     */
    @Override
    @Platforms
    public void setGeoJSONMetadata(final Map<String, Object> metadata) {

    }

    /**
     * Angular distance north/south of the equator.
     *
     * @param latitude value representing the latitude as an angular distance.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Angular distance east/west of the Prime Meridian.
     *
     * @param longitude value representing the longitude as an angular distance.
     */
    public void setLongitude(double longitude) {
        // Java % keeps the sign: 370 becomes 10, 720 becomes 0, -370 becomes -10, and -190 stays
        // -190. Exactly 360 is kept as 360.
        if (longitude == 360)
            this.longitude = longitude; //converting to a standard form
        else
            this.longitude = longitude % 360;

    }

}

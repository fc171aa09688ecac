package au.com.melmeren.model.geo;

import au.com.melmeren.equality.Platforms;
import au.com.melmeren.geojson.codec.GeoJSONType;
import au.com.melmeren.geojson.codec.GeoJsonConverter;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Geo Spatial object representing a circle on Earth defined by a center point and a radius in meters.
 */
public class Circle extends Geometry implements IGeoJSONGeometry {

    private Point center;

    private double radius;

    public Circle() {
        // The default circle uses the shared Point.Origin instance as its center, not a copy.
        this(Point.Origin, 0);
    }

    public Circle(final double latitude, final double longitude, final double radius) {
        this(new Point(latitude, longitude), radius);
    }

    public Circle(final Point center, final double radius) {
        this.type = "circle";
        this.setCenter(center);
        this.setRadius(radius);
    }

    /**
     * Great-circle destination on a sphere of radius 6,371,000 m, with bearing 0 pointing north.
     * Example: 1000 m gives a central angle of about 0.000157 rad. The resulting longitude is not
     * wrapped into -180..180.
     */
    private Point destinationPoint(Point startingPoint, double radiansBearing, double distanceMeters) {

        final int RADIUS_EARTH_METERS = 6371000;

        double centralAngle = distanceMeters / RADIUS_EARTH_METERS;
        double longitude = Math.toRadians(startingPoint.getLongitude());
        double latitude = Math.toRadians(startingPoint.getLatitude());
        double destinationLatitude = Math
                .asin(Math.sin(latitude) * Math.cos(centralAngle) + Math.cos(latitude) * Math.sin(centralAngle) * Math.cos(radiansBearing));
        double destinationLongitude = longitude + Math
                .atan2(Math.sin(radiansBearing) * Math.sin(centralAngle) * Math.cos(latitude), Math.cos(centralAngle) - Math.sin(latitude) * Math.sin(destinationLatitude));

        return new Point(Math.toDegrees(destinationLatitude), Math.toDegrees(destinationLongitude));
    }

    /* (non-Javadoc)
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Circle)) {
            return false;
        }
        Circle circle = (Circle) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. The center
        // must not be null.
        if (Double.compare(circle.radius, radius) != 0) {
            return false;
        }
        if (!center.equals(circle.center)) {
            return false;
        }

        return true;
    }

    /**
     * Geographic location of the center of this circle.
     *
     * @return The geographic location of the center of this circle.
     */
    public Point getCenter() {
        return this.center;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Platforms
    public List<Object> getGeoJSONCoordinates(final GeoJsonConverter converter) {
        // Sixteen points spaced PI/8 radians (22.5 degrees) apart. The first point is appended
        // again to close the ring, giving 17 positions.
        int NUM_POINTS_ON_CIRCUMFERENCE = 16;

        List<Point> pointsOnCircleCircumference = new ArrayList<Point>();
        Point firstPoint = null;
        for (int i = 0; i < NUM_POINTS_ON_CIRCUMFERENCE; i++) {
            Point p = destinationPoint(center, (Math.PI / (NUM_POINTS_ON_CIRCUMFERENCE / 2)) * i, getRadius());
            pointsOnCircleCircumference.add(p);
            if (i == 0) {
                firstPoint = p;
            }
        }
        // firstPoint stays null only when no points were generated.
        if (firstPoint != null) {
            pointsOnCircleCircumference.add(firstPoint);
        }

        // create a list to add the points to, which is required for the GeoJSON
        // Polygon representation
        List<Object> listForPolygonPoints = converter.getCodec().getNodeFactory().newList();

        // Wrapped in one more list because a GeoJSON Polygon holds a list of rings.
        listForPolygonPoints.add(converter.toCoordinates(pointsOnCircleCircumference));

        return listForPolygonPoints;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Platforms
    public Map<String, Object> getGeoJSONMetadata(final GeoJsonConverter converter) {
        Map<String, Object> metadataMap = converter.getCodec().getNodeFactory().newMap();

        metadataMap.put("center", converter.toCoordinate(center));

        metadataMap.put("radius", radius);

        return metadataMap;
    }

    @Override
    public GeoJSONType getGeoJSONType() {
        return GeoJSONType.Polygon;
    }

    /**
     * The radius of the circle in Meters from the center.
     *
     * @return The radius of the circle in Meters from the center.
     */
    public double getRadius() {
        return this.radius;
    }

    /* (non-Javadoc)
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(radius);
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + center.hashCode();
        return result;
    }

    /**
     * The geographic location of the center of this circle on Earth.
     *
     * @param center The geographic location of the center of this circle on Earth.
     */
    public void setCenter(final Point center) {
        this.center = center;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Platforms
    public void setGeoJSONCoordinates(final List<Object> coordinates) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Platforms
    public void setGeoJSONMetadata(final Map<String, Object> metadata) {
        // The circle is rebuilt from metadata alone; coordinates are not read back. The radius may
        // be any Number type.
        this.center = GeoJsonConverter.parsePoint((List<Object>) metadata.get("center"));

        this.radius = ((Number) metadata.get("radius")).doubleValue();
    }

    /**
     * The length of the radius from the center of this circle on earth.
     *
     * @param r The radius in meters.
     */
    public void setRadius(final double r) {
        this.radius = r;
    }
}

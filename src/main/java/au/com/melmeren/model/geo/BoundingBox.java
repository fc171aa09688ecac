/*
 * Represents a box by its stored north-east and south-west corner points, and builds the other two
 * corners fresh from them on each call. The edge getters and setters read or change those stored
 * points in place, so a Point passed in or returned by getNorthEast or getSouthWest changes along
 * with the box. GeoJSON output writes the box as a one-ring Polygon that starts and ends at the
 * north-west corner. GeoJSON input reads the second and fourth positions of that ring back into
 * the two stored corners. Equality and hashing depend only on those two corners.
 */
package au.com.melmeren.model.geo;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.equality.Platforms;
import au.com.melmeren.geojson.codec.GeoJSONType;
import au.com.melmeren.geojson.codec.GeoJsonConverter;
import au.com.melmeren.geojson.nodes.GeoJsonNodeFactory;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bounding box.
 */
public class BoundingBox extends Geometry implements IGeoJSONGeometry, Cloneable {

	@JsonManagedReference
	private Point northEast;

	@JsonManagedReference
	private Point southWest;

	public BoundingBox() {
		// Gives a degenerate box whose four corners all sit at latitude 0, longitude 0.
		this(0, 0, 0, 0);
	}

	public BoundingBox(double northEastLatitude, double northEastLongitude, double southWestLatitude,
			double southWestLongitude) {
		this(new Point(northEastLatitude, northEastLongitude), new Point(southWestLatitude, southWestLongitude));
	}

	public BoundingBox(final Point northEast, final Point southWest) {
        this.type = "boundingBox";
		this.northEast = northEast;
		this.southWest = southWest;
	}

	public static BoundingBox createGlobalBounds() {
		// Covers the whole globe: north 90, east 180, south -90, west -180.
		return new BoundingBox(90, 180, -90, -180);
	}

	@Override
    public Object clone() {
        // Copies each corner, so setters on the clone never alter this box's points.
        return new BoundingBox((Point)this.northEast.clone(), (Point)this.southWest.clone());
    }

	public void enumerateVertices(IPolygonal$IVertexHandler handler) {

		// The handler sets this holder to true to end the walk after the current vertex; vertices
		// are visited north-west, north-east, south-east, south-west.
		Holder<Boolean> stop = new Holder<Boolean>(false);
		for (Point p : this.getVertices()) {
			handler.handleVertex(p, stop);
			if (stop.get())
				break;
		}
	}

	/* (non-Javadoc)
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BoundingBox)) {
			return false;
		}
		BoundingBox that = (BoundingBox) o;
		// Corners compare with Point.equals, which uses Double.compare, so a latitude of 0.0 and
		// one of -0.0 make the boxes unequal.
		return (this.northEast != null ? this.northEast.equals(that.northEast) : that.northEast == null)
                && (this.southWest != null ? this.southWest.equals(that.southWest) : that.southWest == null);
    }

    /**
     * East edge of the bounding box.
     *
     * @return Longitude of the east edge
     */
	@Platforms
	public double getEast() {
		return this.northEast.getLongitude();
	}

	@Override
	public List<Object> getGeoJSONCoordinates(GeoJsonConverter converter) {
		GeoJsonNodeFactory nodeFactory = converter.getCodec().getNodeFactory();

		// A GeoJSON Polygon is a list of rings; only one exterior ring is written.
		List<Object> outer = nodeFactory.newList();// since we are a Polygon in GeoJSON terms

		List<Object> ring = nodeFactory.newList(); // our exterior ring
		List<Object> northWestPosition = nodeFactory.newList();
		List<Object> northEastPosition = nodeFactory.newList();
		List<Object> southEastPosition = nodeFactory.newList();
		List<Object> southWestPosition = nodeFactory.newList();

		Point nwPoint = this.getNorthWest();
		Point sePoint = this.getSouthEast();

		// GeoJSON positions put longitude first, so a north-west corner at latitude 10, longitude
		// 20 becomes [20, 10].
		northWestPosition.add(nwPoint.getLongitude());
		northWestPosition.add(nwPoint.getLatitude());

		northEastPosition.add(this.northEast.getLongitude());
		northEastPosition.add(this.northEast.getLatitude());

		southEastPosition.add(sePoint.getLongitude());
		southEastPosition.add(sePoint.getLatitude());

		southWestPosition.add(this.southWest.getLongitude());
		southWestPosition.add(this.southWest.getLatitude());

		ring.add(northWestPosition);
		ring.add(northEastPosition);
		ring.add(southEastPosition);
		ring.add(southWestPosition);
		// Repeating the first position closes the ring, giving five positions in all.
		ring.add(northWestPosition); // close the ring

		outer.add(ring);
		return outer;
	}

	@Override
	public Map<String, Object> getGeoJSONMetadata(GeoJsonConverter converter) {
		return null;
	}

	@Override
	public GeoJSONType getGeoJSONType() {
		return GeoJSONType.Polygon;
	}

    /**
     * North edge fo the bounding box.
     *
     * @return Latitude of the north edge
     */
	@Platforms
	public double getNorth() {
		return this.northEast.getLatitude();
	}

	public Point getNorthEast() {
		return this.northEast;
	}

	public Point getNorthWest() {
		// Combines the north latitude with the west longitude in a new Point, so changing it
		// leaves the box unchanged.
		return new Point(this.northEast.getLatitude(), this.southWest.getLongitude());
	}

    /**
     * South edge of the bounding box.
     *
     * @return Latitude of south edge
     */
	@Platforms
	public double getSouth() {
		return this.southWest.getLatitude();
	}

	public Point getSouthEast() {
		return new Point(this.southWest.getLatitude(), this.northEast.getLongitude());
	}

	public Point getSouthWest() {
		return this.southWest;
	}

	@JsonIgnore
	public List<Point> getVertices() {
		// The order matches the GeoJSON ring; the north-east and south-west entries are the stored
		// objects, not copies.
		List<Point> result = new ArrayList<Point>();

		result.add(this.getNorthWest());
		result.add(this.getNorthEast());
		result.add(this.getSouthEast());
		result.add(this.getSouthWest());

		return result;
	}

    /**
     * West edge of the bounding box.
     *
     * @return Longitude of west edge
     */
	@Platforms
	public double getWest() {
		return this.southWest.getLongitude();
	}

	/* (non-Javadoc)
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = this.northEast != null ? this.northEast.hashCode() : 0;
		// Combines both corner hashes with the multiplier 31, matching the fields that equals
		// compares.
		result = 31 * result + (this.southWest != null ? this.southWest.hashCode() : 0);
		return result;
	}

    @Platforms
	public void setEast(double longitude) {
		// Point.setLongitude reduces the value with % 360 unless it is exactly 360, so 370 becomes
		// 10 while -190 stays -190.
		this.northEast.setLongitude(longitude);
	}

	@Override
	public void setGeoJSONCoordinates(List<Object> coordinates) {
		// Assumes the ring order written by getGeoJSONCoordinates: index 1 is north-east and index
		// 3 is south-west, and the other positions are ignored.
		List<Object> ring = (List<Object>) coordinates.get(0); // the exterior ring

		this.northEast = GeoJsonConverter.parsePoint((List<Object>) ring.get(1));
		this.southWest = GeoJsonConverter.parsePoint((List<Object>) ring.get(3));
	}

	@Override
	public void setGeoJSONMetadata(Map<String, Object> metadata) {
		// NO-OP
	}

    /**
     * Set the north edge of the bounding box.
     *
     * @param northLatitude the latitude
     */
    @Platforms
	public void setNorth(double northLatitude) {
		// Changes the stored north-east point in place, which also moves the north-west corner
		// built from it.
		this.northEast.setLatitude(northLatitude);
	}

	public void setNorthEast(Point northEast) {
		this.northEast = northEast;
	}

    /**
     * Set the south edge of the bounding box.
     *
     * @param southLatitude the latitude of the south edge
     */
    @Platforms
	public void setSouth(double southLatitude) {
		this.southWest.setLatitude(southLatitude);
	}

	public void setSouthWest(Point southWest) {
		this.southWest = southWest;
	}

    /**
     * Set the west edge of the bounding box.
     *
     * @param westLongitude the longitude of the west edge
     */
    @Platforms
	public void setWest(double westLongitude) {
		// The same % 360 rule applies as for setEast.
		this.southWest.setLongitude(westLongitude);
	}
}

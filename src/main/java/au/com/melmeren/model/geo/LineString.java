package au.com.melmeren.model.geo;

import au.com.melmeren.equality.Platforms;
import au.com.melmeren.equality.NonInstantiableException;
import au.com.melmeren.geojson.codec.GeoJSONType;
import au.com.melmeren.geojson.codec.GeoJsonConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>LineString GeoSpatial object made of a list of Point vertices.</p>
 */
public final class LineString extends Polygonal {
    /**
     * Always true, set in the static block, so the position-size checks below never throw.
     */
    private static final boolean assertionsDisabled;

    public LineString() {
        this.type = "lineString";
    }

    /**
     * Creates a new LineString from 2 the given points as the start and end point of the LineString.
     *
     * @param startPoint Start point.
     * @param endPoint   End point.
     */
    public LineString(final Point startPoint, final Point endPoint) {
        super();
        // Holds exactly the two points given, stored without copying.
        this.vertices.add(startPoint);
        this.vertices.add(endPoint);
        this.type = "lineString";
    }

    /**
     * Static helper function that converts lists that follow GeoJSON conventions to our own Point representation.
     *
     * @param position is a List representing a GeoJSON Position.<br>
     *                 - First element specifies Longitude<br>
     *                 - Second element specifies Latitude
     * @return A Point representing the GeoJSON position specified as a List.
     */
    public static Point fromPosition(final List<Object> position) {
        if (!assertionsDisabled && position.size() != 2) {
            throw new AssertionError();
        } else {
            // GeoJSON order is [longitude, latitude]. Both entries must be Double, so an Integer
            // value fails the cast.
            return new Point(((Double) position.get(1)).doubleValue(), ((Double) position.get(0)).doubleValue());
        }
    }

    // Deep cloning is not supported.
    public Polygonal deepClone() {
        throw new NonInstantiableException();
    }

    /**
     * Returns the end point of a LineString.
     *
     * @return The Point containing the endpoint of this LineString.
     */
    public Point getEnd() {
        // Throws on an empty line. With a single vertex, the start and end are the same point.
        return this.vertices.get(this.vertices.size() - 1);
    }

    /**
     * Returns the GeoJSON positions of this LineString's vertices.
     */
    @Override
    @Platforms
    public List<Object> getGeoJSONCoordinates(final GeoJsonConverter converter) {
        // Unlike Polygonal, no closing position and no outer list are added, because a GeoJSON
        // LineString is a flat list of positions.
        List<Point> toRet = new ArrayList<Point>(this.vertices);

        return converter.toCoordinates(toRet);
    }

    @Override
    public GeoJSONType getGeoJSONType() {
        return GeoJSONType.LineString;
    }

    /**
     * Returns the starting point of a LineString.
     *
     * @return The Point containing the starting point of this LineString.
     */
    public Point getStart() {
        return this.vertices.get(0);
    }

    /**
     * Sets the end point of parent LineString.
     *
     * @param end End point.
     */
    public void setEnd(final Point end) {
        // On an empty line the point becomes the only vertex, and therefore also the start.
        if (this.vertices.size() == 0) {
            this.vertices.add(end);
        } else {
            this.vertices.set(this.vertices.size() - 1, end);
        }

    }

    /**
     * Overridden to specifically to support GeoJSON.<br>
     * <br>
     * Parses a List comprised of GeoJSON Position's to create our own Point objects. The list of Point's will replace the list currently stored in vertices.
     */
    @Override
    @Platforms
    public void setGeoJSONCoordinates(final List<Object> coordinates) {
        // Expects a flat list of positions. The cached bounding box is left as it was.
        List<Point> newVertices = new ArrayList<Point>();
        Iterator iterator = coordinates.iterator();

        while (iterator.hasNext()) {
            List position = (List) iterator.next();
            if (!assertionsDisabled && position.size() != 2) {
                throw new AssertionError();
            }

            Point coordinate = fromPosition(position);
            newVertices.add(coordinate);
        }

        this.vertices = newVertices;
    }

    /**
     * Sets the start point of parent LineString.
     *
     * @param start The Start point.
     */
    public void setStart(final Point start) {
        if (this.vertices.size() == 0) {
            this.vertices.add(start);
        } else {
            this.vertices.set(0, start);
        }

    }

    static {
        assertionsDisabled = true;
    }
}

package au.com.melmeren.model.geo;

import au.com.melmeren.equality.EqualityUtils;
import au.com.melmeren.equality.Holder;
import au.com.melmeren.equality.Platforms;
import au.com.melmeren.geojson.codec.GeoJsonConverter;
import au.com.melmeren.geojson.nodes.GeoJsonNodeFactory;
import au.com.melmeren.model.geo.json.IGeoJSONGeometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Base class for all polygonal spatial objects.
 * </p>
 */
abstract public class Polygonal extends Geometry implements IPolygonal, IGeoJSONGeometry {

    /**
     * Set from outside through setCachedBoundingBox. Only setVertices clears it; addVertex,
     * setGeoJSONCoordinates and changes made through getVertices leave it unchanged.
     */
    private BoundingBox boundingBox = null;

    protected List<Point> vertices = new ArrayList<Point>();

    public Polygonal() {
    }

    /**
     * Helper constructor to take variable number of points in double format and convert it to a Polygon.
     * <p/>
     * <p>
     * The number of arguments must be even, and ordered as in <tt>(lat1, lon1,
     * lat2, lon2, ..., latN, lonN)</tt>.
     * </p>
     *
     * @param coordinates Coordinates representing the vertices of the polygon.
     */
    public Polygonal(final double... coordinates) {
        // Checked up front so that coordinates[i + 1] below never runs past the end of the array.
        if ((coordinates.length & 1) != 0)
            throw new RuntimeException("Must be an even number of double values");

        for (int i = 0; i < coordinates.length; i += 2) {
            addVertex(new Point(coordinates[i], coordinates[i + 1]));
        }
    }

    /**
     * Helper constructor to take a variable number of Points and convert it to a Polygon.
     *
     * @param collection Coordinates representing the vertices of the polygon.
     */
    public Polygonal(final Point... collection) {
        Collections.addAll(vertices, collection);
    }

    /**
     * Adds a point to the polygon.
     *
     * @param vertex Vertex to be added.
     */
    public void addVertex(final Point vertex) {
        vertices.add(vertex);
    }

    @Override
    public void enumerateVertices(IPolygonal$IVertexHandler handler) {
        Holder<Boolean> stop = new Holder<Boolean>(false);
        for (Point p : vertices) {
            handler.handleVertex(p, stop);
            if (stop.get())
                break;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any Polygonal subclass can match, so a LineString and a Polygon with the same vertices
        // are equal.
        if (!(o instanceof Polygonal)) {
            return false;
        }
        Polygonal polygonal = (Polygonal) o;
        if (vertices != null ? !EqualityUtils.sameElementsInOrder(vertices, polygonal.vertices) : polygonal.vertices != null) {
            return false;
        }
        return true;
    }

    /**
     * Gets a geometry's bounding box.
     *
     * @return Returns the BoundingBox.
     */
    @Platforms
    public BoundingBox getBoundingBox() {
        return this.boundingBox;
    }

    @Override
    @Platforms
    public List<Object> getGeoJSONCoordinates(final GeoJsonConverter converter) {
        List<Point> toRet = new ArrayList<Point>(vertices);
        // Throws on an empty polygon. Example: three vertices give four positions, with the first
        // repeated at the end.
        toRet.add(vertices.get(0)); // closes the Polygon as per GeoJSON requirement

        GeoJsonNodeFactory nodeFactory = converter.getCodec().getNodeFactory();

        List<Object> result = nodeFactory.newList(); // there can be multiple lists in a Polygon, we only support the outer boundary, which doesn't have holes in it
        result.add(converter.toCoordinates(toRet));

        return result;
    }

    @Override
    @Platforms
    public Map<String, Object> getGeoJSONMetadata(final GeoJsonConverter converter) {
        return null;
    }

    @Override
    public List<Point> getVertices() {
        // Returns the live list, not a copy.
        return this.vertices;
    }

    @Override
    public int getVerticesSize() {
        return vertices.size();
    }

    /**
     * Hash code based on the vertices.
     *
     * @return hash of the vertices of the geometry.
     */
    @Override
    public int hashCode() {
        // List.hashCode depends on the order of the vertices.
        return vertices != null ? vertices.hashCode() : 0;
    }

    /**
     * Default implementation of isValid does nothing.
     *
     * @return true boolean flag indicating the object is valid or not.
     */
    public boolean isValid(final Holder<String> error) {
        // Always true here, and error is never written.
        return true;
    }

    public void setCachedBoundingBox(final BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    /**
     * Overridden to specifically to support GeoJSON.<br>
     * <br>
     * Parses the first list of GeoJSON Position's into the vertices of this object, dropping the closing position.
     */
    @Override
    @Platforms
    public void setGeoJSONCoordinates(final List<Object> coordinates) {
        List<Point> points = GeoJsonConverter.parsePoints((List<Object>) coordinates.get(0));
        // Drops the last position without checking that it repeats the first. An empty ring makes
        // remove(-1) throw.
        points.remove(points.size() - 1); // Remove the duplicate entry used to close the polygon as per GeoJSON spec

        this.vertices = points;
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

    public void setVertices(final List<Point> vertices) {
        this.boundingBox = null;
        this.vertices = vertices;
    }

}

package au.com.melmeren.geo.relations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import au.com.melmeren.geometry.index.ListGeometryIndex;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.LineString;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;

import org.junit.Test;

/**
 * The planar relations the rule engine tests fixes against fences with. Coordinates are
 * (latitude, longitude); 0.01 degree is 1113.19 m in the planar metric.
 */
public class GeometryRelationsTest {
    /**
     * 4.0075E07 m / 360 = 111,319.4 m per degree, and 0.01 of that is 1113.19 m.
     */
    private static final double HUNDREDTH_DEGREE_M = 0.01 * 4.0075E07 / 360;
    private static final double M_PER_DEGREE = 4.0075E07 / 360;

    private final PlanarGeometryRelations relations = new PlanarGeometryRelations();
    /**
     * Vertices as flat (latitude, longitude) pairs: (0,0), (0,0.01), (0.01,0.01), (0.01,0).
     */
    private final Polygon square = new Polygon(0, 0, 0, 0.01, 0.01, 0.01, 0.01, 0);

    @Test
    public void pointIsInsideOrOutsidePolygonAndCircle() {
        assertTrue(relations.geometryIntersects(new Point(0.005, 0.005), square));
        assertTrue(relations.geometryContains(square, new Point(0.005, 0.005)));
        assertFalse(relations.geometryIntersects(new Point(0.005, 0.02), square));
        // The square with the corner above 0.004 in both coordinates cut away. (0.007, 0.007) lies
        // in the cut-out.
        Polygon ell = new Polygon(0, 0, 0.01, 0, 0.01, 0.004, 0.004, 0.004, 0.004, 0.01, 0, 0.01);
        assertTrue(relations.geometryIntersects(new Point(0.002, 0.008), ell));
        assertFalse(relations.geometryIntersects(new Point(0.007, 0.007), ell));

        // Radius in metres. Points 50 m and 150 m east of the centre fall inside and outside.
        Circle circle = new Circle(0.005, 0.005, 100);
        assertTrue(relations.geometryIntersects(circle, new Point(0.005, 0.005 + 50 / M_PER_DEGREE)));
        assertFalse(relations.geometryIntersects(circle, new Point(0.005, 0.005 + 150 / M_PER_DEGREE)));
    }

    @Test
    public void circlesAndPathsAgainstAFence() {
        assertTrue(relations.geometryContains(square, new Circle(0.005, 0.005, 100)));
        // A centre at 0.0095 is 55.7 m from the east edge, so a 100 m circle sticks out.
        assertFalse(relations.geometryContains(square, new Circle(0.005, 0.0095, 100)));
        // 55.7 m outside the edge, the circle still reaches in. At 0.012 it is 222.6 m away,
        // beyond its radius.
        assertTrue(relations.geometryIntersects(new Circle(0.005, 0.0105, 100), square));
        assertFalse(relations.geometryIntersects(new Circle(0.005, 0.012, 100), square));

        // As the engine indexes high and low accuracy fences: a path between two fixes outside the
        // fence crosses it, and an accuracy circle must lie wholly inside a low accuracy fence.
        ListGeometryIndex<Geometry> fences = new ListGeometryIndex<>(relations);
        fences.add(square);
        assertTrue(fences.findIntersecting(new LineString(new Point(0.005, -0.005), new Point(0.005, 0.015))).contains(square));
        // findIntersecting answers null when nothing matches, while findContaining answers an
        // empty list.
        assertEquals(null, fences.findIntersecting(new LineString(new Point(0.02, -0.005), new Point(0.02, 0.015))));
        assertTrue(fences.findContaining(new Circle(0.005, 0.005, 100)).contains(square));
        // From the centre each edge is 556.6 m away, less than the 1000 m radius.
        assertTrue(fences.findContaining(new Circle(0.005, 0.005, 1000)).isEmpty());
    }

    @Test
    public void distanceToAFence() {
        Point east = new Point(0.005, 0.02);
        assertEquals(HUNDREDTH_DEGREE_M, relations.geometryDistance(east, square), 0.01);
        // A circle's distance is the point's distance less the radius: 1113.19 - 100 = 1013.19 m.
        assertEquals(HUNDREDTH_DEGREE_M - 100, relations.geometryDistance(new Circle(east, 100), square), 0.01);
        Polygon neighbour = new Polygon(0, 0.02, 0, 0.03, 0.01, 0.03, 0.01, 0.02);
        // The neighbour starts at longitude 0.02, 0.01 degree past the square's east edge.
        assertEquals(HUNDREDTH_DEGREE_M, relations.geometryDistance(square, neighbour), 0.01);
        assertEquals(HUNDREDTH_DEGREE_M, relations.geometryDistance(new BoundingBox(0.01, 0.03, 0, 0.02), square), 0.01);

        ListGeometryIndex<Geometry> fences = new ListGeometryIndex<>(relations);
        fences.add(neighbour);
        fences.add(square);
        // The circle is 222.6 m west of the square and farther from the neighbour. Being added
        // first does not make the neighbour win.
        assertSame(square, fences.nearest(new Circle(0.005, -0.002, 10)));
    }
}

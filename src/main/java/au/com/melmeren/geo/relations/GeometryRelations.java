/*
 * Answers distance, intersection and containment questions for points, bounding boxes, circles and
 * polygonal shapes. Subclasses supply box-to-box distance, point-to-box distance and
 * point-in-polygon testing. Three dispatchers pick a pairwise method from the runtime types of
 * both arguments, and many pairwise methods just swap their arguments and call the mirror method.
 * Circle cases reduce to point cases by subtracting radii. Polygonal cases walk segments through
 * the calculator's visitSegments with visitor objects that write into a Holder the caller reads
 * back afterwards. The calculator, and a bounding-box resolver built from it, are fixed at
 * construction and shared by every call.
 */
package au.com.melmeren.geo.relations;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.equality.NonInstantiableException;
import au.com.melmeren.geometry.bounds.BoundingBoxResolver;
import au.com.melmeren.geometry.geodesy.GeodeticCalculator;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.Polygonal;

import java.util.HashMap;
import java.util.Map;

/**
 * Distance, containment and intersection relationships between geometries.
 */
public abstract class GeometryRelations<TF extends GeodeticCalculator> {
    public static Map<Class<? extends GeometryRelations<?>>, GeometryRelations<?>> instancesByClass = new HashMap<Class<? extends GeometryRelations<?>>, GeometryRelations<?>>();

    protected final TF geometryOps;
    /**
     * Built from geometryOps in the constructor; it supplies polygonal bounding boxes for the
     * cheap reject tests in boxIntersectsPolygonal and polygonalIntersectsPolygonal.
     */
    protected final BoundingBoxResolver helper;

    protected GeometryRelations(TF geometryOps) {
        this.geometryOps = geometryOps;
        helper = BoundingBoxResolver.create(this.geometryOps);
    }

    public abstract double boxToBoxDistance(BoundingBox box1, BoundingBox box2);

    public double boxToCircleDistance(BoundingBox box, Circle circle) {
        // Distance from the box to the circle's center, minus the radius, floored at zero. For
        // example, a center 5 away with radius 2 gives 3, and with radius 7 gives 0 because the
        // box reaches into the circle.
        return Math.max(0.0, boxToPointDistance(box, circle.getCenter()) - circle.getRadius());
    }

    public double boxToPointDistance(BoundingBox box, Point point) {
        return pointToBoxDistance(point, box);
    }

    public double boxToPolygonalDistance(BoundingBox box, Polygonal polygonal) {
        // Starts at NaN and is only changed by the two visitors, so NaN comes back unless one of
        // them stores a value.
        Holder<Double> distance = new Holder<Double>(Double.NaN);

        // First pass walks the polygonal's own segments against the box; the flag is true only
        // when the shape is a Polygon.
        this.geometryOps.visitSegments(polygonal.getVertices(),
                new BoxDistanceVisitor(this, box, distance),
                polygonal instanceof Polygon);

        // Second pass walks the box's edges against the polygonal, with the flag always true. It
        // shares the same holder, so it sees whatever the first pass stored.
        this.geometryOps.visitSegments(box.getVertices(),
                new PolygonalDistanceVisitor(this, polygonal, distance),
                true);

        return distance.get();
    }

    public double circleToBoxDistance(Circle circle, BoundingBox box) {
        return boxToCircleDistance(box, circle);
    }

    public double circleToCircleDistance(Circle circle1, Circle circle2) {
        // Gap between the centers minus both radii, floored at zero. For example, centers 10 apart
        // with radii 3 and 4 give 3; radii 6 and 5 overlap and give 0.
        return Math.max(0.0, this.pointToPointDistance(circle1.getCenter(), circle2.getCenter()) -
                (circle1.getRadius() + circle2.getRadius()));
    }

    public double circleToPointDistance(Circle circle, Point point) {
        return pointToCircleDistance(point, circle);
    }

    public double circleToPolygonalDistance(Circle circle, Polygonal polygonal) {
        return polygonalToCircleDistance(polygonal, circle);
    }

    // Every matching pair is evaluated in turn; a later match takes precedence.
    public double geometryDistance(Geometry geometry1, Geometry geometry2) {
        // Stays -1.0 when neither argument matches any of the four handled types, for instance a
        // geometry1 that is not a Point, BoundingBox, Circle or Polygonal.
        double distance = -1.0;

        if (geometry1 instanceof Point) {
            if (geometry2 instanceof Point) {
                distance = pointToPointDistance((Point) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                distance = pointToBoxDistance((Point) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                distance = pointToCircleDistance((Point) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                distance = pointToPolygonalDistance((Point) geometry1, (Polygonal) geometry2);
            }
        }
        if (geometry1 instanceof BoundingBox) {
            if (geometry2 instanceof Point) {
                distance = boxToPointDistance((BoundingBox) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                distance = boxToBoxDistance((BoundingBox) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                distance = boxToCircleDistance((BoundingBox) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                distance = boxToPolygonalDistance((BoundingBox) geometry1, (Polygonal) geometry2);
            }
        }
        if (geometry1 instanceof Circle) {
            if (geometry2 instanceof Point) {
                distance = circleToPointDistance((Circle) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                distance = circleToBoxDistance((Circle) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                distance = circleToCircleDistance((Circle) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                distance = circleToPolygonalDistance((Circle) geometry1, (Polygonal) geometry2);
            }
        }
        if (geometry1 instanceof Polygonal) {
            if (geometry2 instanceof Point) {
                distance = polygonalToPointDistance((Polygonal) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                distance = polygonalToBoxDistance((Polygonal) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                distance = polygonalToCircleDistance((Polygonal) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                distance = polygonalToPolygonalDistance((Polygonal) geometry1, (Polygonal) geometry2);
            }
        }

        return distance;
    }

    public abstract double pointToBoxDistance(Point p, BoundingBox b);

    public double pointToCircleDistance(Point point, Circle circle) {
        // Distance from the center minus the radius, floored at zero. A point 8 from the center of
        // a radius-3 circle gives 5; any point inside gives 0.
        double distance = pointToPointDistance(circle.getCenter(), point);

        return Math.max(distance - circle.getRadius(), 0.0);
    }

    public double pointToPointDistance(Point point1, Point point2) {
        // Every center-to-center and point-to-point distance in the circle methods goes through
        // this call, so the calculator's metric decides their units.
        return this.geometryOps.distance(point1, point2);
    }

    public double polygonalToBoxDistance(Polygonal polygon, BoundingBox box) {
        return boxToPolygonalDistance(box, polygon);
    }

    public double polygonalToCircleDistance(Polygonal polygon, Circle circle) {
        // Measures from the circle's center to the polygonal, then subtracts the radius with a
        // floor of zero, as the box and circle cases do.
        return Math.max(0.0, pointToPolygonalDistance(circle.getCenter(), polygon) - circle.getRadius());
    }

    public double polygonalToPointDistance(Polygonal polygon, Point point) {
        return pointToPolygonalDistance(point, polygon);
    }

    public double polygonalToPolygonalDistance(Polygonal geometry1, Polygonal geometry2) {
        // NaN until one of the two visitors writes. Both visitors share this holder, so the second
        // pass sees what the first stored.
        Holder<Double> distance = new Holder<Double>(Double.NaN);

        // Walks geometry1's segments and measures against geometry2; the flag is true only when
        // geometry1 is a Polygon.
        this.geometryOps.visitSegments(geometry1.getVertices(),
                new PolygonalVertexDistanceVisitor(this, geometry2, distance),
                geometry1 instanceof Polygon);

        // Repeats the walk the other way round, so each shape's segments are measured against the
        // other.
        this.geometryOps.visitSegments(geometry2.getVertices(),
                new ReversePolygonalDistanceVisitor(this, geometry1, distance),
                geometry2 instanceof Polygon);
        return distance.get();
    }

    public abstract boolean isPointWithin(Point p, Polygonal polygon);

    public boolean polygonContainsBox(Polygon polygon, BoundingBox box) {
        throw new NonInstantiableException();
    }

    public boolean polygonContainsCircle(Polygon polygon, Circle circle) {
        // A center outside the polygon leaves this false, and the segment walk is skipped.
        boolean contains = false;
        Holder<Boolean> intersects = new Holder<Boolean>(false);

        if (this.polygonContainsPoint(polygon, circle.getCenter())) {
            // The visitor sets the shared flag from the polygon's edges and the circle.
            // Containment holds only when the center is inside and the flag is still false
            // afterwards.
            this.geometryOps.visitSegments(polygon.getVertices(),
                    new PolygonContainsCircleVisitor(this, intersects, circle),
                    true);
            contains = !intersects.get();
        }

        return contains;
    }

    public boolean polygonContainsPoint(Polygon polygon, Point point) {
        return isPointWithin(point, polygon);
    }

    public boolean polygonContainsPolygonal(Polygon polygon1, Polygonal polygon2) {
        throw new NonInstantiableException();
    }

    public double pointToPolygonalDistance(Point point, Polygonal polygon2) {
        // Passed to the visitor alongside the distance holder; only the distance is returned.
        Holder<Point> nearestPoint = new Holder<Point>();
        Holder<Double> distance = new Holder<Double>(Double.NaN);

        this.geometryOps.visitSegments(polygon2.getVertices(),
                new PointDistanceVisitor(this, nearestPoint, point, distance),
                polygon2 instanceof Polygon);
        return distance.get();
    }

    public boolean boxIntersectsBox(BoundingBox box1, BoundingBox box2) {
        boolean intersects = false;

        // Strict comparisons, so boxes that only share an edge do not intersect. For example, box1
        // east 10 and box2 west 10 fail 10 > 10.
        if (box1.getWest() < box2.getEast() &&
                box1.getEast() > box2.getWest() &&
                box1.getSouth() < box2.getNorth() &&
                box1.getNorth() > box2.getSouth()) {
            intersects = true;
        }
        return intersects;
    }

    public boolean boxIntersectsCircle(BoundingBox box, Circle circle) {
        // Point takes latitude first, so these are the north-west and south-east corners. With the
        // box's own north-east and south-west corners they give the four edges.
        Point nwPoint = new Point(box.getNorth(), box.getWest());
        Point sePoint = new Point(box.getSouth(), box.getEast());
        Point center = circle.getCenter();
        double radius = circle.getRadius();
        boolean intersect;

        // A center inside the box intersects whatever the radius, which also covers a circle lying
        // wholly inside the box.
        if (boxContainsPoint(box, center)) {
            intersect = true;
        } else {
            // Otherwise the circle meets the box only if one of the four edges, walked
            // NW-NE-SE-SW-NW, lies within the radius of the center. The test is inclusive, so
            // tangency counts.
            intersect = geometryOps.distanceToSegment(center, nwPoint, box.getNorthEast()) <= radius ||
                    geometryOps.distanceToSegment(center, box.getNorthEast(), sePoint) <= radius ||
                    geometryOps.distanceToSegment(center, sePoint, box.getSouthWest()) <= radius ||
                    geometryOps.distanceToSegment(center, box.getSouthWest(), nwPoint) <= radius;
        }
        return intersect;
    }

    public boolean boxContainsPoint(BoundingBox box, Point point) {
        // Half-open test: south and west edges are inside, north and east edges are outside. With
        // south 0 and north 10, latitude 0 passes but latitude 10 fails.
        return point.getLatitude() >= box.getSouth() && point.getLatitude() < box.getNorth() &&
                point.getLongitude() >= box.getWest() && point.getLongitude() < box.getEast();
    }

    public boolean boxIntersectsPolygonal(BoundingBox box, Polygonal polygonal) {
        boolean intersects = false;

        // An empty polygonal intersects nothing.
        if (polygonal.getVerticesSize() == 0) {
            intersects = false;
        } else if (polygonal.getVerticesSize() == 1) {
            // A single vertex is treated as a point and needs only the containment test.
            intersects = boxContainsPoint(box, polygonal.getVertices().get(0));
        } else {
            // Any vertex inside the box settles the case early without walking segments.
            for (Point vertex : polygonal.getVertices()) {
                if (boxContainsPoint(box, vertex)) {
                    intersects = true;
                    break;
                }
            }

            if (!intersects) {
                // If the polygonal's bounding box misses this box, no edge can cross it, so the
                // method returns before the segment walk and the corner test.
                if (!boxIntersectsBox(box, helper.getBoundingBox(polygonal))) {
                    return false;
                }

                // Left null; the visitor sets it only when it finds a crossing, so non-null means
                // the shapes intersect.
                Holder<Boolean> holder = new Holder<Boolean>();
                this.geometryOps.visitSegments(polygonal.getVertices(),
                        new BoxIntersectsVisitor(this, box, holder),
                        polygonal instanceof Polygon);
                intersects = holder.get() != null;
            }

            // With no vertex inside and no crossing, a Polygon can still surround the whole box.
            // Any box corner inside the polygon detects that case.
            if (!intersects && polygonal instanceof Polygon) {
                intersects = false;
                for (Point vertex : box.getVertices()) {
                    if (this.isPointWithin(vertex, (Polygon) polygonal)) {
                        intersects = true;
                        break;
                    }
                }
            }
        }

        return intersects;
    }

    public boolean circleIntersectsBox(Circle circle, BoundingBox box) {
        return boxIntersectsCircle(box, circle);
    }

    public boolean circleIntersectsCircle(Circle circle1, Circle circle2) {
        // Strict, so tangent circles do not intersect. Centers 5 apart with radii 2 and 3 give 5 <
        // 5, which is false.
        return (this.pointToPointDistance(circle1.getCenter(), circle2.getCenter()) < circle1.getRadius() + circle2.getRadius());
    }

    public boolean circleContainsPoint(Circle circle, Point point) {
        // Inclusive, so a point exactly on the rim counts as contained.
        return (this.pointToPointDistance(circle.getCenter(), point) <= circle.getRadius());
    }

    public boolean circleIntersectsPolygonal(Circle circle, Polygonal polygonal) {
        Holder<Boolean> intersect = new Holder<Boolean>(false);

        // A Polygon holding the center intersects at once. This also covers a circle lying
        // entirely inside it, where no edge would come near the circle.
        if (polygonal instanceof Polygon && polygonalContainsPoint((Polygon) polygonal, circle.getCenter())) {
            intersect.set(true);
        } else {
            this.geometryOps.visitSegments(polygonal.getVertices(),
                    new CircleIntersectsVisitor(this, circle, intersect),
                    polygonal instanceof Polygon);
        }
        return intersect.get();
    }

    // Every matching pair is evaluated in turn; a later match takes precedence.
    public boolean geometryIntersects(Geometry geometry1, Geometry geometry2) {
        boolean intersects = false;

        if (geometry1 instanceof Point) {
            if (geometry2 instanceof Point) {
                // Point against point compares with equals rather than a distance tolerance.
                intersects = pointEquals((Point) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                intersects = pointWithinBox((Point) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                intersects = pointWithinCircle((Point) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                intersects = isPointWithin((Point) geometry1, (Polygonal) geometry2);
            }
        }
        if (geometry1 instanceof BoundingBox) {
            if (geometry2 instanceof Point) {
                intersects = boxContainsPoint((BoundingBox) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                intersects = boxIntersectsBox((BoundingBox) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                intersects = boxIntersectsCircle((BoundingBox) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                intersects = boxIntersectsPolygonal((BoundingBox) geometry1, (Polygonal) geometry2);
            }
        }
        if (geometry1 instanceof Circle) {
            if (geometry2 instanceof Point) {
                intersects = circleContainsPoint((Circle) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                intersects = circleIntersectsBox((Circle) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                intersects = circleIntersectsCircle((Circle) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                intersects = circleIntersectsPolygonal((Circle) geometry1, (Polygonal) geometry2);
            }
        }
        if (geometry1 instanceof Polygonal) {
            if (geometry2 instanceof Point) {
                intersects = polygonalContainsPoint((Polygonal) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                intersects = polygonalIntersectsBox((Polygonal) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                intersects = polygonalIntersectsCircle((Polygonal) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                intersects = polygonalIntersectsPolygonal((Polygonal) geometry1, (Polygonal) geometry2);
            }
        }

        return intersects;
    }

    public boolean pointWithinBox(Point point, BoundingBox box) {
        return boxContainsPoint(box, point);
    }

    public boolean pointWithinCircle(Point point, Circle circle) {
        return circleContainsPoint(circle, point);
    }

    public boolean pointEquals(Point geometry1, Point geometry2) {
        return geometry1.equals(geometry2);
    }

    public boolean polygonalIntersectsBox(Polygonal polygon, BoundingBox box) {
        return boxIntersectsPolygonal(box, polygon);
    }

    public boolean polygonalIntersectsCircle(Polygonal polygonal, Circle circle) {
        return circleIntersectsPolygonal(circle, polygonal);
    }

    public boolean polygonalContainsPoint(Polygonal polygon, Point point) {
        return isPointWithin(point, polygon);
    }

    public boolean polygonalIntersectsPolygonal(Polygonal polygon1, Polygonal polygon2) {
        // Disjoint bounding boxes rule out any intersection before segments are walked. Because of
        // the strict box test, boxes that only touch at an edge are also rejected here.
        boolean intersects = boxIntersectsBox(helper.getBoundingBox(polygon1), helper.getBoundingBox(polygon2));

        if (intersects) {
            intersects = false;
            Holder<Point> intersection = new Holder<Point>();

            // The visitor stores an intersection point while walking polygon1's segments against
            // polygon2; null afterwards means no crossing was found.
            this.geometryOps.visitSegments(polygon1.getVertices(),
                    new PolygonalIntersectsVisitor(this, polygon2, intersection),
                    polygon1 instanceof Polygon);

            if (intersection.get() != null) {
                intersects = true;
            } else if (polygon1 instanceof Polygon) {
                // With no crossing, one shape can still lie wholly inside the other. This checks
                // polygon2's vertices against polygon1, and only when polygon1 is a Polygon.
                for (Point point : polygon2.getVertices()) {
                    if (this.isPointWithin(point, polygon1)) {
                        intersects = true;
                        break;
                    }
                }
            }

            // Checks the opposite nesting, polygon1's vertices inside polygon2, when polygon2 is a
            // Polygon.
            if (!intersects && polygon2 instanceof Polygon) {
                for (Point point : polygon1.getVertices()) {
                    if (this.isPointWithin(point, polygon2)) {
                        intersects = true;
                        break;
                    }
                }
            }
        }

        return intersects;
    }

    public boolean boxContainsBox(BoundingBox box1, BoundingBox box2) {
        boolean intersects = false;

        // Inclusive on every side, so a box contains itself and any box sharing its edges from
        // inside.
        if (box1.getSouth() <= box2.getSouth() &&
                box1.getNorth() >= box2.getNorth() &&
                box1.getEast() >= box2.getEast() &&
                box1.getWest() <= box2.getWest()) {
            intersects = true;
        }
        return intersects;
    }

    public boolean boxContainsCircle(BoundingBox box, Circle circle) {
        boolean contained = false;

        // The center must pass the half-open box test first; a center on the north or east edge
        // fails here.
        if (boxCoversPoint(box, circle.getCenter())) {
            Point nwPoint = new Point(box.getNorth(), box.getWest());
            Point sePoint = new Point(box.getSouth(), box.getEast());
            Point center = circle.getCenter();
            double radius = circle.getRadius();
            // Then every edge must be at least a radius away from the center. For example, a
            // center 4 from the nearest edge contains a radius-4 circle but not a radius-5 one.
            contained = (geometryOps.distanceToSegment(center, nwPoint, box.getNorthEast()) >= radius &&
                    geometryOps.distanceToSegment(center, box.getNorthEast(), sePoint) >= radius &&
                    geometryOps.distanceToSegment(center, sePoint, box.getSouthWest()) >= radius &&
                    geometryOps.distanceToSegment(center, box.getSouthWest(), nwPoint) >= radius);
        }
        return contained;
    }

    public boolean boxCoversPoint(BoundingBox box, Point point) {
        return boxContainsPoint(box, point);
    }

    public boolean boxContainsPolygonal(BoundingBox box, Polygonal polygon) {
        throw new NonInstantiableException();
    }

    public boolean circleContainsBox(Circle circle, BoundingBox box) {
        boolean intersects;

        Point nwPoint = new Point(box.getNorth(), box.getWest());
        Point sePoint = new Point(box.getSouth(), box.getEast());
        Point newPoint = new Point(box.getNorth(), box.getEast());
        Point swPoint = new Point(box.getSouth(), box.getWest());
        Point center = circle.getCenter();
        double radius = circle.getRadius();

        // All four corners must be within the radius, inclusive.
        intersects = geometryOps.distance(center, nwPoint) <= radius &&
                geometryOps.distance(center, sePoint) <= radius &&
                geometryOps.distance(center, newPoint) <= radius &&
                geometryOps.distance(center, swPoint) <= radius;
        return intersects;
    }

    public boolean circleContainsCircle(Circle circle1, Circle circle2) {
        // The far side of circle2 must not pass circle1's rim. For example, with radii 10 and 3
        // and centers 7 apart, 7 + 3 <= 10 holds.
        return (geometryOps.distance(circle1.getCenter(), circle2.getCenter()) + circle2.getRadius() <= circle1.getRadius());
    }

    public boolean circleCoversPoint(Circle circle, Point point) {
        return circleContainsPoint(circle, point);
    }

    public boolean circleContainsPolygonal(Circle circle, Polygonal polygon) {
        throw new NonInstantiableException();
    }

    // Every matching pair is evaluated in turn; a later match takes precedence.
    public boolean geometryContains(Geometry geometry1, Geometry geometry2) {
        // A Point or a non-Polygon polygonal as geometry1 matches no branch, so the result stays
        // false.
        boolean intersects = false;

        if (geometry1 instanceof BoundingBox) {
            if (geometry2 instanceof Point) {
                intersects = boxCoversPoint((BoundingBox) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                intersects = boxContainsBox((BoundingBox) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                intersects = boxContainsCircle((BoundingBox) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                intersects = boxContainsPolygonal((BoundingBox) geometry1, (Polygonal) geometry2);
            }
        }
        if (geometry1 instanceof Circle) {
            if (geometry2 instanceof Point) {
                intersects = circleCoversPoint((Circle) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                intersects = circleContainsBox((Circle) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                intersects = circleContainsCircle((Circle) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                intersects = circleContainsPolygonal((Circle) geometry1, (Polygonal) geometry2);
            }
        }
        if (geometry1 instanceof Polygon) {
            if (geometry2 instanceof Point) {
                intersects = polygonContainsPoint((Polygon) geometry1, (Point) geometry2);
            }
            if (geometry2 instanceof BoundingBox) {
                intersects = polygonContainsBox((Polygon) geometry1, (BoundingBox) geometry2);
            }
            if (geometry2 instanceof Circle) {
                intersects = polygonContainsCircle((Polygon) geometry1, (Circle) geometry2);
            }
            if (geometry2 instanceof Polygonal) {
                intersects = polygonContainsPolygonal((Polygon) geometry1, (Polygonal) geometry2);
            }
        }
        return intersects;
    }
}

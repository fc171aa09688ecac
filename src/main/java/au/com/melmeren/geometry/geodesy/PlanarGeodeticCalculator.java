/*
 * Treats longitude and latitude as flat x and y, and converts degrees to meters with a fixed
 * 4.0075E07 meters per 360 degrees. Segment distance and segment intersection both build Line
 * equations, solve them with intersect, and use classify to tell whether the solved point lies
 * before, within or after a segment.
 */
package au.com.melmeren.geometry.geodesy;

import au.com.melmeren.model.geo.Point;

public class PlanarGeodeticCalculator extends GeodeticCalculator {

    /**
     * For example, 4.0075E07 meters gives 360 degrees, so about 111319 meters make one degree.
     */
    public static double metersToDegrees(double m) {
        return m * 360 / 4.0075E07;
    }

    public static Point identity(Point p) {
        return p;
    }


    /**
     * Looks at one axis only: latitude for a vertical segment and longitude otherwise. A point
     * between the ends, ends included, is Perpendicular. Outside them it is Before when nearer a
     * and After otherwise, ties included.
     */
    private SegmentPosition classify(Point a, Point b, Point p) {
        double aC, bC, pC;
        if (a.getLongitude() == b.getLongitude()) {
            aC = a.getLatitude();
            bC = b.getLatitude();
            pC = p.getLatitude();
        } else {
            aC = a.getLongitude();
            bC = b.getLongitude();
            pC = p.getLongitude();
        }

        if ((aC <= pC && pC <= bC) || (bC <= pC && pC <= aC))
            return SegmentPosition.Perpendicular;

        return Math.abs(aC - pC) < Math.abs(bC - pC)
                ? SegmentPosition.BeforeSegment
                : SegmentPosition.AfterSegment;
    }

    // planar distance in degrees, converted to meters
    @Override
    public double distance(Point p1, Point p2) {
        p1 = identity(p1);
        p2 = identity(p2);

        double dx = (p2.getLongitude() - p1.getLongitude());
        double dy = (p2.getLatitude() - p1.getLatitude());

        return Math.sqrt(dx * dx + dy * dy) * 4.0075E07 / 360;
    }

    @Override
    public double distanceToSegment(Point p, Point s0, Point s1) {
        p = identity(p);
        s0 = identity(s0);
        s1 = identity(s1);

        // project point onto segment, but segment is not a line precisely and
        // the projection might be out of the segment
        Line segment = new Line(s0, s1);
        // perpendicular
        Line projectingLine = new Line(new Point(0, 0),
                new Point(segment.coefficientB, segment.coefficientA));
        // projecting line must go through point and nearest segment point
        projectingLine.coefficientC = -(p.getLongitude() * projectingLine.coefficientA) - p.getLatitude() * projectingLine.coefficientB;
        Point projected = intersect(segment, projectingLine);

        double result = 0;
        // The foot of the perpendicular is used when it falls within the segment; otherwise the
        // distance is taken to the endpoint that classify picks as nearer.
        switch (classify(s0, s1, projected)) {
            case BeforeSegment:
                result = distance(s0, p);
                break;
            case Perpendicular:
                result = distance(projected, p);
                break;
            case AfterSegment:
                result = distance(s1, p);
                break;
            default:
                throw new RuntimeException();
        }
        return result;
    }

    /**
     * w is zero for parallel lines, which gives null. Otherwise qy is solved from whichever line
     * has a non-zero A, and if both A values are zero the result is also null.
     */
    public Point intersect(Line l0, Line l1) {
        Point result = null;
        double w = l1.coefficientA * l0.coefficientB - l0.coefficientA * l1.coefficientB;
        if (w != 0) {
            double qx = (l0.coefficientA * l1.coefficientC - l1.coefficientA * l0.coefficientC) / w;
            if (l0.coefficientA != 0) {
                double qy = - (l0.coefficientB * qx + l0.coefficientC) / l0.coefficientA;
                result = new Point(qx, qy);
            } else if (l1.coefficientA != 0) {
                double qy = - (l1.coefficientB * qx + l1.coefficientC) / l1.coefficientA;
                result = new Point(qx, qy);
            }
        }
        return result;
    }

    @Override
    public Point destination(Point startPoint, double bearing, double distance) {
        // Adds the distance, in degrees, to the start point: sine of the bearing goes to longitude
        // and cosine to latitude, so bearing 0 heads north. For example, 111319 m at bearing 0
        // adds about one degree of latitude.
        double km = metersToDegrees(distance);

        startPoint = identity(startPoint);

        double x = startPoint.getLongitude() + Math.sin(bearing) * km;
        double y = startPoint.getLatitude() + Math.cos(bearing) * km;

        return new Point(y, x);
    }

    @Override
    public Point intersection(Point a1, Point a2, Point b1, Point b2) {
        a1 = identity(a1);
        a2 = identity(a2);
        b1 = identity(b1);
        b2 = identity(b2);

        // Keeps the crossing of the two infinite lines only when classify puts it within both
        // segments; otherwise returns null.
        Point pointOnLines = intersect(new Line(a1, a2), new Line(b1, b2));
        Point result = null;
        if (pointOnLines != null) {
            SegmentPosition lineA = classify(a1, a2, pointOnLines);
            SegmentPosition lineB = classify(b1, b2, pointOnLines);
            if (lineA == SegmentPosition.Perpendicular && lineB == SegmentPosition.Perpendicular)
                result = pointOnLines;
        }
        return result;
    }
}

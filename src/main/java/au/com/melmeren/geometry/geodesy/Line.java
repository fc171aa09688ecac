/*
 * Line through two points in A*x + B*y + C = 0 form, with longitude as x.
 */
package au.com.melmeren.geometry.geodesy;

import au.com.melmeren.model.geo.Point;

/**
 * Line: A * x + B * y + C = 0
 */
class Line {
    double coefficientA, coefficientB, coefficientC;

    public Line() {
        coefficientA = 0;
        coefficientB = 0;
        coefficientC = 0;
    }

    public Line(Point a, Point b) {
        double dx = b.getLongitude() - a.getLongitude();
        double dy = b.getLatitude() - a.getLatitude();

        // Non-vertical lines get B = 1 and A = minus the slope. Vertical ones get A = 1, B = 0 and
        // C = minus the longitude.
        if (dx != 0) {
            coefficientA = -dy / dx;
            coefficientB = 1;
            coefficientC = a.getLongitude() * dy / dx - a.getLatitude();
        } else {
            coefficientA = 1;
            coefficientB = 0;
            coefficientC = -a.getLongitude();
        }
    }
}

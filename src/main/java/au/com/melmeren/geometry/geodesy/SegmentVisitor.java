/*
 * Callback for each segment; setting the holder to true ends the walk.
 */
package au.com.melmeren.geometry.geodesy;

import au.com.melmeren.equality.Holder;
import au.com.melmeren.model.geo.Point;

public interface SegmentVisitor {
    void visit(Point a, Point b, Holder<Boolean> isStopped);
}

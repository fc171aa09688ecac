/*
 * Where a point lies against a segment: before its ends, between them, or after them.
 */
package au.com.melmeren.geometry.geodesy;

enum SegmentPosition {
    BeforeSegment,
    Perpendicular,
    AfterSegment;

    public static SegmentPosition[] copyValues() {
        return values().clone();
    }
}

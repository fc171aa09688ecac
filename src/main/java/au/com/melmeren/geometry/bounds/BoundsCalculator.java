/*
 * Common base for the bounds calculators, keeping the geodetic calculator each subclass passes to
 * its constructor.
 */
package au.com.melmeren.geometry.bounds;

import au.com.melmeren.geometry.geodesy.GeodeticCalculator;

public abstract class BoundsCalculator<T> {
    protected final GeodeticCalculator calculator;

    protected BoundsCalculator(GeodeticCalculator calculator) {
        this.calculator = calculator;
    }
}

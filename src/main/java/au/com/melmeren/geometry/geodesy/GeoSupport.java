/*
 * Empty class with no members in the geodesy package.
 */
package au.com.melmeren.geometry.geodesy;

public class GeoSupport
{
}

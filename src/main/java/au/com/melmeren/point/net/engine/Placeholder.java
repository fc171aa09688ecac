/*
 * Declares an empty package-private class with no members or behavior.
 */
package au.com.melmeren.point.net.engine;

class Placeholder {
}

/*
 * Empty package-private class with no members or behaviour.
 */
package au.com.melmeren.point.net.engine;

class EngineMarker {
}

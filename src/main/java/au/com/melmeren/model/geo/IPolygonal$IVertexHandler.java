/*
 * Callback that receives each vertex and can request stopping the enumeration.
 */
package au.com.melmeren.model.geo;

import au.com.melmeren.equality.Holder;

public interface IPolygonal$IVertexHandler {
    public void handleVertex(Point v, Holder<Boolean> stop);
}

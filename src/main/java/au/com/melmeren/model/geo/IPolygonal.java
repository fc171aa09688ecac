package au.com.melmeren.model.geo;

import java.util.List;

/**
 * <p>
 * Interface to be implemented by all polygonal spatial objects.
 * </p>
 */
public interface IPolygonal {
	/**
	 * Implementations stop visiting as soon as the handler sets stop to true.
	 */
	void enumerateVertices(IPolygonal$IVertexHandler handler);
	List<Point> getVertices();
	int getVerticesSize();
}

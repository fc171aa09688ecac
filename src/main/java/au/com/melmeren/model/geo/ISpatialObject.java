package au.com.melmeren.model.geo;

/**
 * <p>
 * ISpatialObject interface.
 * </p>
 */
public interface ISpatialObject {

	/**
	 * Returns the geometry that backs this object.
	 */
	Geometry getGeometry();

}

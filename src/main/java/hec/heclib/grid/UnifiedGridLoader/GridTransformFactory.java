package hec.heclib.grid.UnifiedGridLoader;

/**
 * This class is a factory for GridTransform objects.
 * It has a single method that dynamically creates the appropriate
 * GridTransform for the input grid data specified by the type string. 
 * 
 * For example, to create GridTransform for transforming
 * HrapInfo to AlbersInfo grid data, the getTransform method
 * on this class can be called with a type string as "Hraptoshg"
 * 
 *
 */
public class GridTransformFactory {
	/**
	 * Generates a new subclass of GridTransform 
	 * @param transformType The type of transform we are looking for
	 * @return A subclass of GridTransform that can perform the given transform
	 * @throws GridException If the transform type cannot be recognized
	 */
	public static GridTransform getTransform(String transformType) throws GridException {
		// Matching ignores case, and each call returns a new instance, so settings made on one
		// transform never reach another. An unknown type throws a GridException carrying the type.
		if (transformType.toLowerCase().equals("null")){
			return new NullGridTransform();
		} else if (transformType.toLowerCase().equals("hraptoshg")) {
			return new HrapToShgTransform();
		} else {
			throw new GridException(transformType);
		}
	}
}

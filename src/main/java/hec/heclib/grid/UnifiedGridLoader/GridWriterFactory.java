package hec.heclib.grid.UnifiedGridLoader;

/**
 * This class is a factory for GridWriter objects.
 * It has a single method that dynamically creates the appropriate
 * GridWriter for the output grid data specified by the type string. 
 * 
 * For example, to create GridWriter for writing out
 * to a DSS file the getWriter method
 * on this class can be called with a type string "dss"
 *
 */
public class GridWriterFactory {
	public static GridWriter getWriter(String name) {
		// Matching is case-sensitive, and both "null" and unknown names return null rather than
		// throwing.
		if (name.equals("null")) {
			return null;
		} else if (name.equals("dss")) {
			return new DSSGridWriter();
		} else {
			return null;
		}
	}
}

package hec.heclib.grid.UnifiedGridLoader;

/**
 * An exception that is thrown by GridWriter and its subclasses
 *
 */
public class GridWriterException extends Exception {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-private: only this package can create it.
	 */
	GridWriterException(String msg) {
		super(msg);
	}
}

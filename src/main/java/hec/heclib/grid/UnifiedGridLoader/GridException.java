package hec.heclib.grid.UnifiedGridLoader;

/**
 * An exception that encapsulates Grid errors
 * This exception should be used by all elements of the Unified Grid loader 
 * framework as the exception
 *
 */
public class GridException extends Exception {
	private static final long serialVersionUID = 1L;
	/** 
	 * Construct GridException from a message string
	 * @param gridType
	 */
	GridException(String gridType) {
		// Package-private: only this package creates it. The argument becomes the message.
		super(gridType);
	}
}

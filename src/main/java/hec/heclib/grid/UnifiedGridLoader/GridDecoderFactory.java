package hec.heclib.grid.UnifiedGridLoader;

/**
 * This class is a factory for GridDecoder objects.
 * It has a single method that dynamically creates the appropriate
 * GridDecoder for the input grid data specified by the type string. 
 * 
 * For example, to create GridDecoder for XMRG data, the getDecoder method
 * on this class can be called with a type string as "XMRG"
 * 
 *
 */
public class GridDecoderFactory {

	/**
	 * Generates a new subclass of GridDecoder specific to the grid file type
	 *  
	 * @param gridFileType The type of grid for which the decoder needs to be created 
	 * @return A subclass of GridDecoder that is capable of reading the specified grid file format
	 * @throws GridException If the factory cannot identify the grid file type
	 */
	public static GridDecoder getDecoder(String gridFileType) 
	throws GridException {
		// Matching ignores case, and grib and cdf both give a NetCDFGridDecoder. A null type
		// throws NullPointerException; an unknown type throws a GridException whose message is the
		// type.
		if (gridFileType.toLowerCase().equals("xmrg")) {
			return new XMRGGridDecoder();
		} else if (gridFileType.toLowerCase().equals("grib")) {
			return new NetCDFGridDecoder();
		} else if (gridFileType.toLowerCase().equals("cdf")) {
			return new NetCDFGridDecoder();
		} else {
			throw new GridException(gridFileType);
		}
	}
}

package hec.io;

/** A file (an image, a script …) kept as a record of a DSS file: the file's bytes. */
public class DssFileContainer extends DataContainer
{
	/**
	 * Copied rather than shared by DataContainer.clone, since it is an array.
	 */
	public byte[] fileArray;
}

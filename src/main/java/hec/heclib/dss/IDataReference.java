package hec.heclib.dss;

/** A reference to one record of a DSS file, as a record browser hands on the records chosen in it. */
public interface IDataReference
{
	String getFilename();

	String getPathname();

	/**
	 * The same record as getPathname, in its parsed form.
	 */
	DSSPathname getDSSPathname();
}

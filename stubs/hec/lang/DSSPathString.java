// Stand-in for the outside class hec.lang.DSSPathString: a record pathname and its parts, handing on to the record store's hec.heclib.dss.DSSPathname.
package hec.lang;

public class DSSPathString extends hec.heclib.dss.DSSPathname
{
	public DSSPathString(java.lang.String pathname)
	{
		super(pathname);
	}
	public DSSPathString()
	{
	}
	/**
	 * Finds the six parts of a pathname "/A/B/C/D/E/F/".
	 * @param partLimits receives, for each part, the index of its first character and the index after its last
	 * @return the number of parts, or -1 when the text is not a pathname of six parts
	 */
	public static int parsePathname(java.lang.String pathname, int[] partLimits)
	{
		if (parseDssPath(pathname) == null)
		{
			return -1;
		}
		int start = pathname.indexOf('/') + 1;
		for (int part = 0; part < 6; part++)
		{
			int end = pathname.indexOf('/', start);
			if (end < 0) end = pathname.length();
			if (partLimits != null && 2 * part + 1 < partLimits.length)
			{
				partLimits[2 * part] = start;
				partLimits[2 * part + 1] = end;
			}
			start = end + 1;
		}
		return 6;
	}
}

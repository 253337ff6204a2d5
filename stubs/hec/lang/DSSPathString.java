// Stand-in for the outside class hec.lang.DSSPathString: a record pathname and its parts, handing on to the record store's hec.heclib.dss.DSSPathname.
package hec.lang;

public class DSSPathString extends hec.heclib.dss.DSSPathname
{
	public DSSPathString(java.lang.String a0)
	{
		super(a0);
	}
	public DSSPathString()
	{
	}
	public static int parsePathname(java.lang.String a0, int[] a1)
	{
		return 0;
	}
}

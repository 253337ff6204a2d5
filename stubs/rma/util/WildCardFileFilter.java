// Stand-in for the outside class rma.util.WildCardFileFilter: the members the project calls.
package rma.util;

public class WildCardFileFilter implements java.io.FilenameFilter
{
	public WildCardFileFilter(java.lang.String a0)
	{
	}
	public WildCardFileFilter()
	{
	}
	public boolean accept(java.io.File a0, java.lang.String a1)
	{
		return false;
	}
}

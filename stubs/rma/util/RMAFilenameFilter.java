// Stand-in for the outside class rma.util.RMAFilenameFilter: the members the project calls.
package rma.util;

public class RMAFilenameFilter extends javax.swing.filechooser.FileFilter implements java.io.FilenameFilter
{
	public RMAFilenameFilter(java.lang.String a0, java.lang.String a1)
	{
	}
	public RMAFilenameFilter(java.lang.String[] a0, java.lang.String a1)
	{
	}
	public RMAFilenameFilter()
	{
	}
	public boolean accept(java.io.File a0)
	{
		return false;
	}
	public boolean accept(java.io.File a0, java.lang.String a1)
	{
		return false;
	}
	public java.lang.String getDescription()
	{
		return null;
	}
}

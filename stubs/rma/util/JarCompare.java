// Stand-in for the outside class rma.util.JarCompare: the members the project calls.
package rma.util;

public class JarCompare
{
	public JarCompare(java.io.InputStream a0)
	{
	}
	public JarCompare()
	{
	}
	public boolean compareJarVersions()
	{
		return false;
	}
	public void showJarDialog()
	{
	}
}

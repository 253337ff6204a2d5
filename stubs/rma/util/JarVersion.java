// Stand-in for the outside class rma.util.JarVersion: the members the project calls.
package rma.util;

public class JarVersion
{
	public JarVersion(boolean a0)
	{
	}
	public JarVersion()
	{
	}
	public java.util.Hashtable getJarsList()
	{
		return null;
	}
}

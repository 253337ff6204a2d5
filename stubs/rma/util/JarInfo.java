// Stand-in for the outside class rma.util.JarInfo: a jar's version.
package rma.util;

public class JarInfo
{
	private final String _version;

	public JarInfo(String version)
	{
		_version = version;
	}

	@Override
	public String toString()
	{
		return _version;
	}
}

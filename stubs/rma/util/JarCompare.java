// Stand-in for the outside class rma.util.JarCompare: checks the jars on the class path against the versions a
// program's version list (jar name=version) asks for, and shows those that differ.
package rma.util;

import java.util.Hashtable;
import java.util.Properties;

public class JarCompare
{
	private final Properties _expected = new Properties();
	private final StringBuilder _differences = new StringBuilder();

	public JarCompare(java.io.InputStream versionList)
	{
		try (java.io.InputStream in = versionList)
		{
			_expected.load(in);
		}
		catch (java.io.IOException e)
		{
			System.out.println("JarCompare: cannot read the version list: " + e);
		}
	}
	/** @return whether every listed jar is on the class path with its version */
	public boolean compareJarVersions()
	{
		Hashtable<String, JarInfo> jars = new JarVersion(false).getJarsList();
		_differences.setLength(0);
		for (String name : new java.util.TreeSet<>(_expected.stringPropertyNames()))
		{
			JarInfo found = jars.get(name);
			if (found == null || !found.toString().equals(_expected.getProperty(name)))
			{
				_differences.append(name).append(": expected ").append(_expected.getProperty(name)).append(", found ")
					.append(found == null ? "none" : found.toString()).append('\n');
			}
		}
		return _differences.length() == 0;
	}
	public void showJarDialog()
	{
		javax.swing.JOptionPane.showMessageDialog(null, _differences.toString(), "Jar Versions", javax.swing.JOptionPane.WARNING_MESSAGE);
	}
}

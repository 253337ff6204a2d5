// Stand-in for the outside class rma.util.JarVersion: the jars on the class path with the versions their manifests give.
package rma.util;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarVersion
{
	/** @param print whether to print each jar with its version */
	public JarVersion(boolean print)
	{
		if (print)
		{
			new java.util.TreeMap<>(getJarsList()).forEach((name, info) -> System.out.println(name + "  " + info));
		}
	}
	/** Each jar on the class path by file name. */
	public Hashtable<String, JarInfo> getJarsList()
	{
		Hashtable<String, JarInfo> jars = new Hashtable<>();
		for (String path : System.getProperty("java.class.path").split(File.pathSeparator))
		{
			if (!path.endsWith(".jar"))
			{
				continue;
			}
			String version = "";
			try (JarFile jar = new JarFile(path))
			{
				Manifest m = jar.getManifest();
				if (m != null && m.getMainAttributes().getValue("Implementation-Version") != null)
				{
					version = m.getMainAttributes().getValue("Implementation-Version");
				}
			}
			catch (IOException e)
			{
				version = "unreadable";
			}
			jars.put(new File(path).getName(), new JarInfo(version));
		}
		return jars;
	}
}

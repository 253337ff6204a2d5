// Stand-in for the outside class rma.util.lookup.Lookups: instances registered under a path, each named by a
// resource META-INF/namedservices/<path>/<type name> that holds the class name of the implementation.
package rma.util.lookup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Lookups
{
	private Lookups()
	{
	}

	public static Lookup forPath(String path)
	{
		return new Lookup()
		{
			@Override
			public <T> T lookup(Class<T> type)
			{
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				try (InputStream in = loader.getResourceAsStream("META-INF/namedservices/" + path + "/" + type.getName()))
				{
					if (in == null)
					{
						return null;
					}
					String name = new BufferedReader(new InputStreamReader(in)).readLine().trim();
					return type.cast(Class.forName(name, true, loader).getDeclaredConstructor().newInstance());
				}
				catch (Exception e)
				{
					System.out.println("Lookups: " + path + "/" + type.getName() + ": " + e);
					return null;
				}
			}
		};
	}
}

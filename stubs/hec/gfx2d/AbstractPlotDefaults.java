// Stand-in for the outside class hec.gfx2d.AbstractPlotDefaults: plot component defaults kept in a table, read from and saved to defaults files.
package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/** Plot component defaults as "ClassName.key" = value; a defaults file holds key=value lines. */
public abstract class AbstractPlotDefaults implements hec.gfx2d.PlotDefaults
{
	public static java.util.Map PROGRAM_DEFAULTS = new java.util.HashMap();
	public java.util.Map m_plotDefaultsTable = new java.util.HashMap();

	/** Reads the reader's key=value lines into the table for the class and closes it; a null reader adds nothing. */
	public void loadDefaults(java.io.BufferedReader in, java.lang.Class plotCompClass)
	{
		if (in == null)
		{
			return;
		}
		try (BufferedReader reader = in)
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				int eq = line.indexOf('=');
				if (eq > 0 && !line.startsWith("#"))
				{
					m_plotDefaultsTable.put(plotCompClass.getSimpleName() + "." + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("loadDefaults: " + e);
		}
	}
	public java.util.Map getDefaultsTable()
	{
		return m_plotDefaultsTable;
	}
	/** Where the defaults of a class are saved; null when that file cannot be written. */
	public abstract BufferedWriter getBufferedWriter(Class plotCompClass);
	/** Writes the table's entries of the class to getBufferedWriter; false when there is no writer. */
	public boolean saveDefaults(Class plotCompClass)
	{
		BufferedWriter writer = getBufferedWriter(plotCompClass);
		if (writer == null)
		{
			return false;
		}
		String prefix = plotCompClass.getSimpleName() + ".";
		try (BufferedWriter w = writer)
		{
			for (Map.Entry e : (Iterable<Map.Entry>) new TreeMap(m_plotDefaultsTable).entrySet())
			{
				String key = e.getKey().toString();
				if (key.startsWith(prefix))
				{
					w.write(key.substring(prefix.length()) + "=" + e.getValue());
					w.newLine();
				}
			}
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}

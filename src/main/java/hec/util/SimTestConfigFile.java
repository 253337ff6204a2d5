package hec.util;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * A compute testing configuration file: the base directory, then each watershed, the
 * simulations under it and the alternatives under each simulation, one "key=value" line each:
 * <pre>
 * BaseDirectory=...
 * Watershed=.../name.wksp
 * Simulation=rss/name.simperiod
 * Alternative=name
 * </pre>
 * Lines starting with '#' are comments.
 */
public class SimTestConfigFile
{
	private final String _path;
	private String _baseDirectory = "";
	private List<WatershedEntry> _watersheds = new ArrayList<WatershedEntry>();

	public SimTestConfigFile(String path)
	{
		_path = path;
	}

	public String getBaseDirectory()
	{
		return _baseDirectory;
	}

	public void setBaseDirectory(String baseDirectory)
	{
		_baseDirectory = baseDirectory;
	}

	public List<WatershedEntry> getWatersheds()
	{
		return _watersheds;
	}

	public void setWatersheds(List<WatershedEntry> watersheds)
	{
		_watersheds = watersheds;
	}

	/** Reads the file; false (with a message) when it can't be read. */
	public boolean loadFile()
	{
		// Starts over: earlier watersheds are dropped even when reading fails.
		_watersheds = new ArrayList<WatershedEntry>();
		WatershedEntry we = null;
		SimulationEntry se = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(_path)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Trimmed, so indented lines and blanks around '=' still parse.
				line = line.trim();
				int eq = line.indexOf('=');
				// Lines with no '=' are skipped, just like comments; unknown keys are skipped
				// below.
				if (line.startsWith("#") || eq < 0)
				{
					continue;
				}
				String key = line.substring(0, eq).trim();
				// Only the first '=' splits, so a value may itself contain '='.
				String value = line.substring(eq + 1).trim();
				if ("BaseDirectory".equals(key))
				{
					_baseDirectory = value;
				}
				else if ("Watershed".equals(key))
				{
					// A watershed takes the base directory read so far; a BaseDirectory line after
					// it does not change it.
					we = new WatershedEntry(_baseDirectory);
					we.setPath(value);
					_watersheds.add(we);
					// A new watershed ends the current simulation, so Alternative lines before its
					// first Simulation are ignored.
					se = null;
				}
				else if ("Simulation".equals(key) && we != null)
				{
					// Reached only after a Watershed line; a Simulation before any watershed is
					// ignored.
					se = new SimulationEntry(we);
					se.setPath(value);
					we.addSimulation(se);
				}
				else if ("Alternative".equals(key) && se != null)
				{
					// Added to the latest simulation of the current watershed.
					AlternativeEntry ae = new AlternativeEntry(se);
					ae.setName(value);
					se.addAlternative(ae);
				}
			}
			return true;
		}
		catch (IOException e)
		{
			System.out.println("SimTestConfigFile: can not read " + _path + ": " + e);
			return false;
		}
	}

	/**
	 * Writes the file.
	 * @param parent the component over which a write error is shown (null: printed only)
	 */
	public boolean saveFile(Component parent)
	{
		// Replaces the file; PrintWriter throws FileNotFoundException, an IOException, when the
		// file can't be created.
		try (PrintWriter out = new PrintWriter(_path))
		{
			// Written in the order loadFile expects: each Simulation after its Watershed, each
			// Alternative after its Simulation.
			out.println("# Compute testing configuration");
			out.println("BaseDirectory=" + _baseDirectory);
			for (WatershedEntry we : _watersheds)
			{
				out.println("Watershed=" + we.getPath());
				for (SimulationEntry se : we.getSimulations())
				{
					out.println("Simulation=" + se.getPath());
					for (AlternativeEntry ae : se.getAlternatives())
					{
						out.println("Alternative=" + ae.getName());
					}
				}
			}
			return true;
		}
		catch (IOException e)
		{
			System.out.println("SimTestConfigFile: can not write " + _path + ": " + e);
			if (parent != null)
			{
				JOptionPane.showMessageDialog(parent, "Can not write " + _path + ": " + e.getMessage());
			}
			return false;
		}
	}
}

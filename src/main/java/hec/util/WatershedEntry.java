package hec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A watershed of a compute testing configuration: its workspace file (*.wksp) and the
 * simulations to compute in it.
 */
public class WatershedEntry
{
	private final String _baseDirectory;
	private String _path;
	private final List<SimulationEntry> _simulations = new ArrayList<SimulationEntry>();

	public WatershedEntry(String baseDirectory)
	{
		_baseDirectory = baseDirectory;
	}

	public String getBaseDirectory()
	{
		return _baseDirectory;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	public List<SimulationEntry> getSimulations()
	{
		// This is the live list, so changes made through it change this entry.
		return _simulations;
	}

	public void addSimulation(SimulationEntry entry)
	{
		_simulations.add(entry);
	}

	public boolean removeSimulation(SimulationEntry entry)
	{
		// Only the first entry equal to it is removed.
		return _simulations.remove(entry);
	}

	/** The watershed's name: its workspace file's name without the extension. */
	@Override
	public String toString()
	{
		// A null path gives an empty name.
		String name = new java.io.File(_path == null ? "" : _path).getName();
		// 5 is the length of ".wksp": "dir/Trinity.wksp" gives "Trinity". The match is
		// case-sensitive, so ".WKSP" is kept.
		return name.endsWith(".wksp") ? name.substring(0, name.length() - 5) : name;
	}
}

package hec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A simulation of a watershed in a compute testing configuration: its simulation file
 * (*.simperiod, relative to the watershed's directory) and the alternatives to compute.
 */
public class SimulationEntry
{
	private final WatershedEntry _watershed;
	private String _path;
	private final List<AlternativeEntry> _alternatives = new ArrayList<AlternativeEntry>();

	public SimulationEntry(WatershedEntry watershed)
	{
		_watershed = watershed;
	}

	public WatershedEntry getWatershed()
	{
		return _watershed;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	public List<AlternativeEntry> getAlternatives()
	{
		return _alternatives;
	}

	public void addAlternative(AlternativeEntry entry)
	{
		_alternatives.add(entry);
	}

	public boolean removeAlternative(AlternativeEntry entry)
	{
		// AlternativeEntry keeps Object's equals, so only this very entry is removed.
		return _alternatives.remove(entry);
	}

	/** The simulation's name: its file's name without the extension. */
	@Override
	public String toString()
	{
		// A null path gives an empty name.
		String name = new java.io.File(_path == null ? "" : _path).getName();
		// Strips the 10-character ".simperiod": "rss/base.simperiod" gives "base"; any other
		// extension stays.
		return name.endsWith(".simperiod") ? name.substring(0, name.length() - 10) : name;
	}
}

package hec.util;

/** An alternative (simulation run or trial run) of a simulation in a compute testing configuration. */
public class AlternativeEntry
{
	/**
	 * Final: the owning simulation is fixed when the entry is made.
	 */
	private final SimulationEntry _simulation;
	private String _name;

	public AlternativeEntry(SimulationEntry simulation)
	{
		_simulation = simulation;
	}

	public SimulationEntry getSimulation()
	{
		return _simulation;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	/**
	 * The name is what lists show for the entry.
	 */
	@Override
	public String toString()
	{
		return _name;
	}
}

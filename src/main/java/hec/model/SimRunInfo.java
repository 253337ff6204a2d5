package hec.model;

/**
 * An alternative (simulation run) of a SimulationPeriod, as the simulation file keeps it: its
 * name, the index of its run and the time it was last computed.
 */
public class SimRunInfo
{
	private String _name;
	/**
	 * Index and last compute time stay 0 until set.
	 */
	private int _index;
	private long _lastComputeTime;

	public SimRunInfo(String name)
	{
		_name = name;
	}
	/**
	 * Leaves the name null.
	 */
	public SimRunInfo()
	{
	}
	public int getIndex()
	{
		return _index;
	}
	public long getLastComputeTime()
	{
		return _lastComputeTime;
	}
	public String getName()
	{
		return _name;
	}
	public void setIndex(int index)
	{
		_index = index;
	}
	public void setLastComputeTime(long lastComputeTime)
	{
		_lastComputeTime = lastComputeTime;
	}
}

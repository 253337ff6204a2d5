package hec.model;

import hec.heclib.util.HecTime;

/** A step of a model run: the time the step computes. */
public class RunTimeStep
{
	private final HecTime _time;
	/** the step's index in the run, from 0 */
	public int step;

	/**
	 * The time is held as given, not copied; the public step index is set separately.
	 */
	public RunTimeStep(HecTime time)
	{
		_time = time;
	}

	public HecTime getHecTime()
	{
		return _time;
	}
}

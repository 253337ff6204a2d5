package hec.model;

import hec.heclib.util.HecTime;

/** A step of a model run: the time the step computes. */
public class RunTimeStep
{
	private final HecTime _time;

	public RunTimeStep(HecTime time)
	{
		_time = time;
	}

	public HecTime getHecTime()
	{
		return _time;
	}
}

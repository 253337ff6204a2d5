package hec.model;

import hec.heclib.util.HecTime;

/** A run's time window: its lookback, start and end times. */
public class RunTimeWindow
{
	private HecTime _lookbackTime = new HecTime(), _startTime = new HecTime(), _endTime = new HecTime();

	public RunTimeWindow(hec.model.RunTimeWindow a0)
	{
		_lookbackTime = new HecTime(a0._lookbackTime);
		_startTime = new HecTime(a0._startTime);
		_endTime = new HecTime(a0._endTime);
	}
	public RunTimeWindow()
	{
	}
	public void setEndTime(java.lang.String a0)
	{
		_endTime = new HecTime(a0);
	}
	public void setLookbackTime(java.lang.String a0)
	{
		_lookbackTime = new HecTime(a0);
	}
	public void setStartTime(java.lang.String a0)
	{
		_startTime = new HecTime(a0);
	}
	public void setTimeStep(int a0, int a1)
	{
	}
	public HecTime getLookbackTime()
	{
		return _lookbackTime;
	}
	public HecTime getStartTime()
	{
		return _startTime;
	}
	public HecTime getEndTime()
	{
		return _endTime;
	}
}

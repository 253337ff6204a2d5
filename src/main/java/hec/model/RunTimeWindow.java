package hec.model;

import hec.heclib.util.HecTime;

/** A run's time window: its lookback, start and end times, and the time step it computes at. */
public class RunTimeWindow implements java.io.Serializable
{
	private HecTime _lookbackTime = new HecTime(), _startTime = new HecTime(), _endTime = new HecTime();
	/** The step count and its unit (1 minutes, 2 hours, 3 days), as AbstractSimulation keeps them. */
	private int _timeStep = 1, _timeIncrement = 2;

	public RunTimeWindow(hec.model.RunTimeWindow a0)
	{
		_lookbackTime = new HecTime(a0._lookbackTime);
		_startTime = new HecTime(a0._startTime);
		_endTime = new HecTime(a0._endTime);
		_timeStep = a0._timeStep;
		_timeIncrement = a0._timeIncrement;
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
	public void setTimeStep(int timeStep, int increment)
	{
		_timeStep = timeStep;
		_timeIncrement = increment;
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
	/** The time step in minutes. */
	public int getTimeStepMinutes()
	{
		return _timeStep * (_timeIncrement == 1 ? 1 : _timeIncrement == 3 ? 1440 : 60);
	}
	@Override
	public String toString()
	{
		return _lookbackTime.dateAndTime(104) + ";" + _startTime.dateAndTime(104) + ";" + _endTime.dateAndTime(104) + ";"
				+ getTimeStepMinutes() + "MIN";
	}
}

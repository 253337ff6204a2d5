package hec.model;

import hec.heclib.util.HecTime;

/** A run's time window: its lookback, start and end times, and the time step it computes at. */
public class RunTimeWindow implements java.io.Serializable
{
	/**
	 * Each setter and constructor copies the HecTime, but the getters return the held objects, so
	 * changes made through them reach the window.
	 */
	private HecTime _lookbackTime = new HecTime(), _startTime = new HecTime(), _endTime = new HecTime();
	/** the step: a count of increments, 1 minutes, 3 days, else hours (as AbstractSimulation) */
	private int _timeStep = 1, _timeIncrement = 2;

	/**
	 * Copies every time, so the two windows share no HecTime.
	 */
	public RunTimeWindow(hec.model.RunTimeWindow window)
	{
		_lookbackTime = new HecTime(window._lookbackTime);
		_startTime = new HecTime(window._startTime);
		_endTime = new HecTime(window._endTime);
		_timeStep = window._timeStep;
		_timeIncrement = window._timeIncrement;
	}
	public RunTimeWindow()
	{
	}
	public void setEndTime(java.lang.String endTime)
	{
		_endTime = new HecTime(endTime);
	}
	public void setLookbackTime(java.lang.String lookbackTime)
	{
		_lookbackTime = new HecTime(lookbackTime);
	}
	public void setStartTime(java.lang.String startTime)
	{
		_startTime = new HecTime(startTime);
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

	/**
	 * The step stays at its default: 1 step with increment 2, which is 60 minutes.
	 */
	public RunTimeWindow(HecTime startTime, HecTime endTime, HecTime lookbackTime)
	{
		_startTime = new HecTime(startTime);
		_endTime = new HecTime(endTime);
		_lookbackTime = new HecTime(lookbackTime);
	}
	public void setLookbackTime(HecTime time)
	{
		_lookbackTime = new HecTime(time);
	}
	public void setStartTime(HecTime time)
	{
		_startTime = new HecTime(time);
	}
	public void setEndTime(HecTime time)
	{
		_endTime = new HecTime(time);
	}
	/** The time step in minutes. */
	public int getTimeStepMinutes()
	{
		// For example step 3 with increment 3 is 3 × 1440 = 4320 minutes. Any increment other than
		// 1 or 3 counts as hours: 6 × 60 = 360.
		return _timeStep * (_timeIncrement == 1 ? 1 : _timeIncrement == 3 ? 1440 : 60);
	}
	/** @return the step as a pathname's E part, e.g. "1HOUR"; the step index is not used */
	public String getTimeStepString(int step)
	{
		return hec.heclib.dss.HecTimeSeriesBase.getEPartFromInterval(getTimeStepMinutes());
	}
	/** @return the steps from the lookback time to the end time */
	public int getNumSteps()
	{
		// Integer division drops a part step: a span of 1530 at 60 minutes gives 25. A step of 0
		// divides by zero.
		return (_endTime.value() - _lookbackTime.value()) / getTimeStepMinutes();
	}
	public String getStartTimeString()
	{
		// Commas from style 104 are removed, so the string reads like the window example below.
		return _startTime.dateAndTime(104).replace(",", "");
	}
	public String getEndTimeString()
	{
		return _endTime.dateAndTime(104).replace(",", "");
	}
	/** @return the window from the lookback time to the end time, e.g. "01JAN2000 0000 02JAN2000 2400" */
	public String getTimeWindowString()
	{
		return _lookbackTime.dateAndTime(104).replace(",", "") + " " + getEndTimeString();
	}
	@Override
	public String toString()
	{
		// Unlike the string getters, this keeps the commas; fields are separated by ";".
		return _lookbackTime.dateAndTime(104) + ";" + _startTime.dateAndTime(104) + ";" + _endTime.dateAndTime(104) + ";"
				+ getTimeStepMinutes() + "MIN";
	}
}

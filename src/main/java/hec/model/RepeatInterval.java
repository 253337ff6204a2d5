package hec.model;

import hec.heclib.util.HecTime;

/**
 * How a time window repeats: every repeat number of days, weeks, months or years, until an end
 * date (none when undefined). Repeat types: 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly.
 */
public abstract class RepeatInterval implements java.io.Serializable
{
	/**
	 * Starts at 1; set values are not checked.
	 */
	private int _repeatNumber = 1;
	private HecTime _endDate;

	public abstract int getRepeatType();

	/** @return the name of the unit repeated, such as "Days" */
	protected abstract String getUnitName();

	public int getRepeatNumber()
	{
		return _repeatNumber;
	}

	public void setRepeatNumber(int repeatNumber)
	{
		_repeatNumber = repeatNumber;
	}

	public HecTime getEndDate()
	{
		return _endDate;
	}

	public void setEndDate(HecTime endDate)
	{
		_endDate = endDate;
	}

	@Override
	public String toString()
	{
		// For example "Every 2 Weeks", with the unit name from the subclass.
		String s = "Every " + _repeatNumber + " " + getUnitName();
		// An end date that is null or not defined leaves off the "until" part.
		if (_endDate != null && _endDate.isDefined())
		{
			s = s + " until " + _endDate.date(4);
		}
		return s;
	}
}

package hec.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A job for the scheduler: its name, its start ("ddMMMyyyy,HHmm zone" as the scheduler dialog
 * writes it), the time-zone offset in hours it was set in, and whether and how often it recurs
 * (an amount of "Minute(s)", "Hour(s)" or "Day(s)").
 */
public class SchedulableJob implements java.io.Serializable
{
	private String _name;
	private String _startDate;
	private boolean _recurring;
	private int _recurringAmount;
	private String _recurringInterval;
	private int _timezoneOffset;

	public SchedulableJob()
	{
	}
	public SchedulableJob(String name)
	{
		_name = name;
	}
	public Object getIntervalString()
	{
		return _recurringAmount + " " + _recurringInterval;
	}
	public String getName()
	{
		return _name;
	}
	/** The recurrence period in milliseconds. */
	public long getPeriod()
	{
		// Any other interval, null included, counts as minutes.
		long unit = "Day(s)".equals(_recurringInterval) ? 86400000L
			: "Hour(s)".equals(_recurringInterval) ? 3600000L : 60000L;
		// The int amount is widened to long before multiplying: 30 Day(s) is 2,592,000,000 ms,
		// beyond int range.
		return _recurringAmount * unit;
	}
	/** The start as a date on this machine's clock; the zone label after the time is not read. */
	public Date getStartDate()
	{
		if (_startDate == null)
		{
			return null;
		}
		// Only the text before the first blank is parsed, so the zone label is dropped.
		String dateTime = _startDate.trim();
		int blank = dateTime.indexOf(' ');
		if (blank > 0)
		{
			dateTime = dateTime.substring(0, blank);
		}
		try
		{
			// Locale.US so the month abbreviations parse whatever the machine's locale.
			SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy,HHmm", Locale.US);
			format.setLenient(false);
			// Colons are removed so "14:30" reads as "1430". With leniency off, an impossible day
			// or month gives null.
			return format.parse(dateTime.replace(":", ""));
		}
		catch (ParseException pe)
		{
			return null;
		}
	}
	public int getTimezoneOffset()
	{
		return _timezoneOffset;
	}
	public boolean isRecurring()
	{
		return _recurring;
	}
	/** A job needs a name and a start that reads as a date; a recurring one a period. */
	public boolean isValid()
	{
		// A recurring job with an amount of 0 or less fails, as does a blank name.
		return _name != null && _name.trim().length() > 0 && getStartDate() != null
			&& (!_recurring || getPeriod() > 0);
	}
	public void setName(String name)
	{
		_name = name;
	}
	public void setStartDate(String startDate)
	{
		_startDate = startDate;
	}
	public void setRecurring(boolean recurring)
	{
		_recurring = recurring;
	}
	public void setRecurringAmount(int amount)
	{
		_recurringAmount = amount;
	}
	public void setRecurringInterval(String interval)
	{
		_recurringInterval = interval;
	}
	public void setTimezoneOffset(int offset)
	{
		_timezoneOffset = offset;
	}
	public String toString()
	{
		return _name + " at " + _startDate + (_recurring ? " every " + getIntervalString() : "");
	}
}

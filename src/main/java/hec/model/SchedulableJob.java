package hec.model;

public class SchedulableJob extends hec.script.ScriptJob
{
	public java.lang.Object getIntervalString()
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public long getPeriod()
	{
		return 0;
	}
	public java.util.Date getStartDate()
	{
		return null;
	}
	public int getTimezoneOffset()
	{
		return 0;
	}
	public boolean isRecurring()
	{
		return false;
	}
	public boolean isValid()
	{
		return false;
	}
}

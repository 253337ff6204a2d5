package hec.model;

/**
 * A time window that does not repeat.
 */
public class NoRepeatInterval extends RepeatInterval
{
	@Override
	public int getRepeatType()
	{
		// Type code 0 marks a window that does not repeat.
		return 0;
	}

	@Override
	protected String getUnitName()
	{
		// Empty: nothing repeats, so no unit is shown.
		return "";
	}

	@Override
	public String toString()
	{
		return "None";
	}
}

package hec.model;

/**
 * A time window that repeats every repeat number of days.
 */
public class DailyRepeatInterval extends RepeatInterval
{
	@Override
	public int getRepeatType()
	{
		// Every daily interval answers 1.
		return 1;
	}

	@Override
	protected String getUnitName()
	{
		return "Days";
	}
}

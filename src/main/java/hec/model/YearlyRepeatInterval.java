package hec.model;

/**
 * A time window that repeats every repeat number of years.
 */
public class YearlyRepeatInterval extends RepeatInterval
{
	@Override
	public int getRepeatType()
	{
		// Yearly is type 4; WeeklyRepeatInterval uses 2.
		return 4;
	}

	@Override
	protected String getUnitName()
	{
		return "Years";
	}
}

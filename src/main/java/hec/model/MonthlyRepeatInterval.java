package hec.model;

/**
 * A time window that repeats every repeat number of months.
 */
public class MonthlyRepeatInterval extends RepeatInterval
{
	@Override
	public int getRepeatType()
	{
		// Type code 3 marks a monthly window; no other interval shown here uses it.
		return 3;
	}

	@Override
	protected String getUnitName()
	{
		return "Months";
	}
}

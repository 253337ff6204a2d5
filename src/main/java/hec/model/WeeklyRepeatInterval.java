package hec.model;

/**
 * A time window that repeats every repeat number of weeks on the chosen days (index 0 is Sunday).
 */
public class WeeklyRepeatInterval extends RepeatInterval
{
	private static final String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	private final boolean[] _repeatDays = new boolean[7];

	@Override
	public int getRepeatType()
	{
		// Weekly is type 2; YearlyRepeatInterval uses 4.
		return 2;
	}

	@Override
	protected String getUnitName()
	{
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < _repeatDays.length; i++)
		{
			if (_repeatDays[i])
			{
				// Mon and Fri chosen give "Weeks on Mon,Fri"; no day chosen gives just "Weeks".
				days.append(days.length() == 0 ? " on " : ",").append(DAY_NAMES[i]);
			}
		}
		return "Weeks" + days;
	}

	public void setRepeatDayOfWeek(int day, boolean repeat)
	{
		// day must be 0 (Sunday) to 6, or the array index throws.
		_repeatDays[day] = repeat;
	}

	public boolean[] getRepeatDays()
	{
		// The interval's own array: changes to it change the repeat days.
		return _repeatDays;
	}
}

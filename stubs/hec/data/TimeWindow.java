// Stand-in for the outside data library's time window: a start and an end date, each inclusive
// or not.
package hec.data;

import java.util.Date;

public final class TimeWindow
{
	private final Date _startDate;
	private final boolean _startInclusive;
	private final Date _endDate;
	private final boolean _endInclusive;

	public TimeWindow(Date startDate, boolean startInclusive, Date endDate, boolean endInclusive)
	{
		_startDate = startDate;
		_startInclusive = startInclusive;
		_endDate = endDate;
		_endInclusive = endInclusive;
	}

	public Date getStartDate()
	{
		return _startDate;
	}

	public Date getEndDate()
	{
		return _endDate;
	}
}

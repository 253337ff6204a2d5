// Stand-in for the outside data library's set of time windows, kept in order of start (then end).
package hec.data;

import java.util.Comparator;
import java.util.Date;
import java.util.NavigableSet;
import java.util.TreeSet;

public final class TimeWindowMap
{
	private final NavigableSet<TimeWindow> _windows = new TreeSet<>(
			Comparator.comparing(TimeWindow::getStartDate).thenComparing(TimeWindow::getEndDate));

	public void addTimeWindow(Date startDate, boolean startInclusive, Date endDate, boolean endInclusive)
	{
		_windows.add(new TimeWindow(startDate, startInclusive, endDate, endInclusive));
	}

	public NavigableSet<TimeWindow> getTimeWindowSet()
	{
		return _windows;
	}
}

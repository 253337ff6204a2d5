// Stand-in for the outside class rma.services.tz.TimeZoneDisplayService: keeps the time zone data is shown in.
package rma.services.tz;

import java.util.TimeZone;

public class TimeZoneDisplayService
{
	private TimeZone _timeZone = TimeZone.getDefault();

	public void setTimeZone(TimeZone timeZone)
	{
		_timeZone = timeZone;
	}
}

// Stand-in for the outside interface rma.services.tz.TimeZoneComponent: a component that shows its times in a time zone it is given.
package rma.services.tz;

import java.util.TimeZone;

public interface TimeZoneComponent
{
	void setTimeZone(TimeZone timeZone);

	TimeZone getTimeZone();
}

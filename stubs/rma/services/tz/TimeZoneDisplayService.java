// Stand-in for the outside class rma.services.tz.TimeZoneDisplayService: the members the project calls.
package rma.services.tz;

public class TimeZoneDisplayService
{
	public void setTimeZone(java.util.TimeZone a0)
	{
	}
}

// Stand-in for the outside class rma.services.ServiceLookup: hands out the one display-units and display-time-zone
// service of the program.
package rma.services;

import rma.services.tz.TimeZoneDisplayService;
import rma.services.units.UnitsDisplayService;

public class ServiceLookup
{
	private static final UnitsDisplayService UNITS = new UnitsDisplayService();
	private static final TimeZoneDisplayService TIME_ZONE = new TimeZoneDisplayService();

	public static TimeZoneDisplayService getTimeZoneDisplayService()
	{
		return TIME_ZONE;
	}

	public static UnitsDisplayService getUnitsDisplayService()
	{
		return UNITS;
	}
}

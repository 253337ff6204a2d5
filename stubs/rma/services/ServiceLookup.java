// Stand-in for the outside class rma.services.ServiceLookup: the members the project calls.
package rma.services;

public class ServiceLookup
{
	public static rma.services.tz.TimeZoneDisplayService getTimeZoneDisplayService()
	{
		return null;
	}
	public static rma.services.units.UnitsDisplayService getUnitsDisplayService()
	{
		return null;
	}
}

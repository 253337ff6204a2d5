// Stand-in for the outside class hec.dataTable.TimeSeriesDataModel: the date style and the time zone that the data tables show times in.
package hec.dataTable;

import java.util.TimeZone;

public class TimeSeriesDataModel
{
	private static int _defaultDateStyle = 104;
	private static TimeZone _globalViewTimeZone;

	public static void setDefaultDateStyle(int style)
	{
		_defaultDateStyle = style;
	}

	public static int getDefaultDateStyle()
	{
		return _defaultDateStyle;
	}

	/** @param timeZone the zone the tables show times in; null shows each series' own times */
	public static void setGlobalViewTimeZone(TimeZone timeZone)
	{
		_globalViewTimeZone = timeZone;
	}

	public static TimeZone getGlobalViewTimeZone()
	{
		return _globalViewTimeZone;
	}
}

// Stand-in for the outside class hec.dataTable.TimeSeriesDataModel: the members the project calls.
package hec.dataTable;

public class TimeSeriesDataModel
{
	public static void setDefaultDateStyle(int a0)
	{
	}
	public static void setGlobalViewTimeZone(java.util.TimeZone a0)
	{
	}
}

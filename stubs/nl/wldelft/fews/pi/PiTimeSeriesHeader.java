// Stand-in for the PI-XML time-series library (nl.wldelft): a series header read from a PI file.
package nl.wldelft.fews.pi;

import nl.wldelft.util.timeseries.DefaultTimeSeriesHeader;

public class PiTimeSeriesHeader extends DefaultTimeSeriesHeader
{
	private String _locationName;
	private String _parameterName;

	/** The header's stationName. */
	public String getLocationName()
	{
		return _locationName;
	}

	void setLocationName(String locationName)
	{
		_locationName = locationName;
	}

	/** The header's parameterName element, null when the file has none. */
	public String getParameterName()
	{
		return _parameterName;
	}

	void setParameterName(String parameterName)
	{
		_parameterName = parameterName;
	}
}

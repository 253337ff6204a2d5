// Stand-in for the PI-XML time-series library (nl.wldelft): series ready to be written by a serializer.
package nl.wldelft.util.timeseries;

public class SimpleTimeSeriesContent
{
	private final TimeSeriesArrays _arrays;
	private boolean _omitMissingValues;

	public SimpleTimeSeriesContent(TimeSeriesArrays arrays)
	{
		_arrays = arrays;
	}

	public TimeSeriesArrays getTimeSeriesArrays()
	{
		return _arrays;
	}

	public boolean isOmitMissingValues()
	{
		return _omitMissingValues;
	}

	public void setOmitMissingValues(boolean omitMissingValues)
	{
		_omitMissingValues = omitMissingValues;
	}
}

// Stand-in for the outside data library's series of times and values: what names the series.
package mil.army.usace.hec.data.timeseries;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface TimeValueSeries
{
	TimeSeriesIdentifier getTimeSeriesIdentifier();
}

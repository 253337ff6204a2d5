// Stand-in for the outside data library's time series request: an identifier and a time window
// in epoch milliseconds.
package mil.army.usace.hec.data.timeseries.math;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class TimeSeriesTemplate
{
	private final TimeSeriesIdentifier _identifier;
	private final long _startTime;
	private final long _endTime;

	public TimeSeriesTemplate(TimeSeriesIdentifier identifier, long startTime, long endTime)
	{
		_identifier = identifier;
		_startTime = startTime;
		_endTime = endTime;
	}

	public TimeSeriesIdentifier getTimeSeriesIdentifier()
	{
		return _identifier;
	}

	public long getStartTime()
	{
		return _startTime;
	}

	public long getEndTime()
	{
		return _endTime;
	}
}

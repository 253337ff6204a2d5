// Stand-in for the outside data library's time series: identifier, units, times (epoch ms),
// values and optional quality codes.
package mil.army.usace.hec.data.timeseries;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Optional;

import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 * Holds units, epoch-millisecond times, values and optional quality codes, sharing the caller's
 * arrays; start and end are the first and last times, in UTC.
 */
public final class TimeSeries implements TimeValueSeries
{
	private final TimeSeriesIdentifier _identifier;
	private final String _units;
	private final long[] _times;
	private final double[] _values;
	private final Quality _quality;

	public TimeSeries(TimeSeriesIdentifier identifier, String units, long[] times, double[] values,
			Quality quality)
	{
		_identifier = identifier;
		_units = units;
		_times = times;
		_values = values;
		_quality = quality;
	}

	@Override
	public TimeSeriesIdentifier getTimeSeriesIdentifier()
	{
		return _identifier;
	}

	public String getUnits()
	{
		return _units;
	}

	public int getNumberValues()
	{
		return _values == null ? 0 : _values.length;
	}

	public long[] getTimes()
	{
		return _times;
	}

	public double[] getValues()
	{
		return _values;
	}

	public Optional<Quality> getQuality()
	{
		return Optional.ofNullable(_quality);
	}

	public ZonedDateTime getStartTime()
	{
		return ZonedDateTime.ofInstant(Instant.ofEpochMilli(_times[0]), ZoneOffset.UTC);
	}

	public ZonedDateTime getEndTime()
	{
		return ZonedDateTime.ofInstant(Instant.ofEpochMilli(_times[_times.length - 1]), ZoneOffset.UTC);
	}
}

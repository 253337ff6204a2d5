// Stand-in for the outside metadata library's time series identifier: office, id text, interval
// offset, time zone, active flag and the caller's privileges; its text is the id.
package mil.army.usace.hec.metadata.timeseries;

import java.time.ZoneId;
import java.util.Objects;

import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;

public final class TimeSeriesIdentifier
{
	private final OfficeId _officeId;
	private final String _timeSeriesId;
	private final IntervalOffset _intervalOffset;
	private final ZoneId _zoneId;
	private final boolean _active;
	private final int _userPrivileges;

	TimeSeriesIdentifier(OfficeId officeId, String timeSeriesId, IntervalOffset intervalOffset,
			ZoneId zoneId, boolean active, int userPrivileges)
	{
		_officeId = officeId;
		_timeSeriesId = timeSeriesId;
		_intervalOffset = intervalOffset;
		_zoneId = zoneId;
		_active = active;
		_userPrivileges = userPrivileges;
	}

	public String getTimeSeriesId()
	{
		return _timeSeriesId;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof TimeSeriesIdentifier))
		{
			return false;
		}
		TimeSeriesIdentifier other = (TimeSeriesIdentifier) o;
		return _officeId.equals(other._officeId) && _timeSeriesId.equals(other._timeSeriesId)
				&& Objects.equals(_intervalOffset, other._intervalOffset)
				&& Objects.equals(_zoneId, other._zoneId) && _active == other._active
				&& _userPrivileges == other._userPrivileges;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_officeId, _timeSeriesId);
	}

	@Override
	public String toString()
	{
		return _timeSeriesId;
	}
}

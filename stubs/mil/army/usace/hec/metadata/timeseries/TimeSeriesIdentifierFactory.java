// Stand-in for the outside metadata library's identifier factory: makes a TimeSeriesIdentifier.
package mil.army.usace.hec.metadata.timeseries;

import java.time.ZoneId;

import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;

public final class TimeSeriesIdentifierFactory
{
	private TimeSeriesIdentifierFactory()
	{
	}

	public static TimeSeriesIdentifier from(OfficeId officeId, String timeSeriesId,
			IntervalOffset intervalOffset, ZoneId zoneId, boolean active, int userPrivileges)
	{
		return new TimeSeriesIdentifier(officeId, timeSeriesId, intervalOffset, zoneId, active,
				userPrivileges);
	}
}

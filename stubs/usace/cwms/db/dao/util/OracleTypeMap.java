// Stand-in for the outside database library's type mapping: turns a time zone name from the
// database into a ZoneId (no name means UTC).
package usace.cwms.db.dao.util;

import java.time.DateTimeException;
import java.time.ZoneId;
import java.time.ZoneOffset;

public final class OracleTypeMap
{
	private OracleTypeMap()
	{
	}

	public static ZoneId toZoneId(String zoneName, String timeSeriesId)
	{
		if (zoneName == null || zoneName.isBlank())
		{
			return ZoneOffset.UTC;
		}
		try
		{
			return ZoneId.of(zoneName.trim(), ZoneId.SHORT_IDS);
		}
		catch (DateTimeException e)
		{
			throw new IllegalArgumentException("Unknown time zone " + zoneName + " of " + timeSeriesId, e);
		}
	}
}

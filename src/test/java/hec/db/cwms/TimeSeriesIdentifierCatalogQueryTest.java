/*
 * Checks the catalog query that lists time series identifiers. It covers the SQL template's column
 * order and how a row of strings in that order becomes an identifier.
 */
package hec.db.cwms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import org.junit.jupiter.api.Test;

class TimeSeriesIdentifierCatalogQueryTest
{
	@Test
	void buildsTheCatalogTemplateAndIdentifiersFromRows() throws Exception
	{
		// convertToIdentifier expects each row's values in the same order as the columns in this
		// SELECT.
		assertEquals("SELECT db_office_id, base_location_id, cwms_ts_id, interval_utc_offset, lrts_timezone,"
				+ " ts_active_flag, user_privileges FROM cwms_cat.cat_ts_desc"
				+ " ORDER BY base_location_id, cwms_ts_id, interval_utc_offset",
				TimeSeriesIdentifierCatalogQuery.getTimeSeriesIdentifierCatalogTemplate().toString());

		String regular = "KEYS.Flow.Inst.1Hour.0.raw";
		// The offset column is read as minutes, so "30.0" becomes 1800 seconds. "true" becomes the
		// active flag and "6" the user privileges.
		assertEquals(TimeSeriesIdentifierFactory.from(new OfficeId("SWT"), regular, IntervalOffset.fromSeconds(1800),
				ZoneId.of("US/Central"), true, 6),
				TimeSeriesIdentifierCatalogQuery.convertToIdentifier(
						List.of("SWT", "KEYS", regular, "30.0", "US/Central", "true", "6")));

		String irregular = "KEYS.Stage.Inst.0.0.raw";
		// Integer.MIN_VALUE marks an undefined offset and is passed through unscaled rather than
		// multiplied by 60.
		String undefined = Integer.toString(Integer.MIN_VALUE);
		// A null time zone falls back to UTC, "F" reads as inactive, and null privileges give 2.
		assertEquals(TimeSeriesIdentifierFactory.from(new OfficeId("SWT"), irregular,
				IntervalOffset.fromSeconds(Integer.MIN_VALUE), ZoneOffset.UTC, false, 2),
				TimeSeriesIdentifierCatalogQuery.convertToIdentifier(
						Arrays.asList("SWT", "KEYS", irregular, undefined, null, "F", null)));

		// A row one column short is refused with DataSetIllegalArgumentException.
		assertThrows(DataSetIllegalArgumentException.class, () -> TimeSeriesIdentifierCatalogQuery
				.convertToIdentifier(List.of("SWT", "KEYS", regular, "30", "UTC", "true")));
	}
}

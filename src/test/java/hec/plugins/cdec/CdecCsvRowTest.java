/*
 * Checks how CdecCsvRow splits one CSV line into date, time and value strings, including a date
 * with no time, empty trailing fields, and a line too short to reach the value field.
 */
package hec.plugins.cdec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CdecCsvRowTest
{
	@Test
	void splitsDateTimeAndValue()
	{
		// The date-time field is split at its space, and the spaces around the value field are
		// trimmed.
		CdecCsvRow row = CdecCsvRow.parse("ORO,H,15,FLOW,20240105 1300,20240105 1300, 1234.5 ,,CFS");
		assertEquals("20240105", row.dateStr);
		assertEquals("1300", row.timeStr);
		assertEquals("1234.5", row.valStr);
	}

	@Test
	void dateOnlyRowIsMidnightAndTrailingEmptyFieldsCount()
	{
		CdecCsvRow row = CdecCsvRow.parse("ORO,D,15,STOR,20240105,,,");
		assertEquals("20240105", row.dateStr);
		assertEquals("0000", row.timeStr);
		assertEquals("", row.valStr);
	}

	@Test
	void shortRowIsRejected()
	{
		assertThrows(NoSuchElementException.class, () -> CdecCsvRow.parse("ORO,H,15,FLOW,20240105"));
	}
}

/*
 * Pins down HecTime's rules through its public calls. A time is a count of minutes, and midnight
 * prints as 2400 of the day before unless told otherwise. Several text forms parse to the same
 * value, numeric style codes choose the printed form, and bad text leaves the time undefined
 * instead of rolling over. The tests also cover splitting a two-time window string and stepping by
 * whole months and years.
 */
package hec.heclib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HecTimeTest
{
	@Test
	void valueIsMinutesSince31Dec1899AndMidnightPrintsAs2400()
	{
		HecTime t = new HecTime("01JAN1900 0000");
		// 1440 minutes is one day, so value zero lies one day before this instant. Midnight at the
		// start of a day prints as 2400 of the previous day.
		assertEquals(1440, t.value());
		assertEquals("31DEC1899, 2400", t.dateAndTime());
		HecTime end = new HecTime("01JAN2000 2400");
		// 2400 of one day and 0000 of the next are the same value; only the printed form differs.
		assertEquals(new HecTime("02JAN2000", "0000").value(), end.value());
		assertEquals("01JAN2000, 2400", end.toString());
		// day() follows the 2400 form and so reports the earlier date.
		assertEquals(1, end.day());
		// This switch makes the same instant print as 0000 of the following day.
		end.showTimeAsBeginningOfDay(true);
		assertEquals("02JAN2000, 0000", end.dateAndTime(104));
		assertEquals(36526, new HecTime("02JAN2000 0100").julian());
		// The milliseconds match the wall time read as UTC, with no local zone offset applied.
		assertEquals(946688400000L, new HecTime("01JAN2000, 0100").getTimeInMillis());
	}

	@Test
	void readsTheTextFormsTheCodeUses()
	{
		// Each form below must parse to this same minute count.
		int noon = new HecTime("20JAN2000 1200").value();
		assertEquals(noon, new HecTime("20JAN2000, 1200").value());
		assertEquals(noon, new HecTime("2000-01-20", "12:00").value());
		assertEquals(noon, new HecTime("01/20/2000 12:00").value());
		assertEquals(noon, new HecTime("20 January 2000 1200").value());
		// The two-digit year resolves to the same century as the four-digit forms.
		assertEquals(noon, new HecTime("20Jan00", "1200").value());
		HecTime t = new HecTime(noon, HecTime.MINUTE_GRANULARITY);
		// The style code picks the format: 104 gives a four-digit year, 4 a two-digit one, and
		// negative codes give the dashed and slashed forms.
		assertEquals("20JAN2000", t.date(104));
		assertEquals("20JAN00", t.date(4));
		assertEquals("2000-01-20", t.date(-13));
		assertEquals("01/20/2000", t.date(-111));
		assertEquals("12:00", t.time());
		assertEquals("1200", t.hourMinutes());
	}

	@Test
	void badTextLeavesTheTimeUndefined()
	{
		// An impossible day makes the whole time undefined instead of rolling into the next month.
		HecTime t = new HecTime("31FEB2000 1200");
		assertFalse(t.isDefined());
		assertEquals(HecTime.UNDEFINED_TIME, t.value());
		// An undefined time prints as an empty string, not as the undefined value.
		assertEquals("", t.dateAndTime());
		// set reports an out-of-range hour with -1 instead of throwing.
		assertEquals(-1, new HecTime().set("01JAN2000 2500"));
		// a date alone leaves the time for the caller (NCDC and Collections place it at 2400 / 0001)
		HecTime dateOnly = new HecTime("01JAN2000");
		assertTrue(dateOnly.isDateDefined());
		assertFalse(dateOnly.isTimeDefined());
	}

	@Test
	void timeWindowAndMonthlyIncrement()
	{
		HecTime start = new HecTime(), end = new HecTime();
		// getTimeWindow returns 0 and fills both objects. The times may be split by a comma or a
		// space, and a single time gives -1.
		assertEquals(0, HecTime.getTimeWindow("01JAN2000 0100, 31JAN2000 2400", start, end));
		assertEquals("01JAN2000, 0100", start.toString());
		assertEquals("31JAN2000, 2400", end.toString());
		assertEquals(0, HecTime.getTimeWindow("05MAR2001 05MAR2002", start, end));
		assertEquals(-1, HecTime.getTimeWindow("05MAR2001", start, end));
		HecTime m = new HecTime("31JAN2000 2400");
		// The results show the step keeping to the month's end: the last day of a 31-day month
		// goes to the leap-year February's last day, then a year later to the 28th.
		m.increment(1, 43200);
		assertEquals("29FEB2000, 2400", m.toString());
		m.increment(1, 525600);
		assertEquals("28FEB2001, 2400", m.toString());
	}
}

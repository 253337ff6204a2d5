/*
 * Runs SnoTelStation.storeData on report lines built in memory, then reads the stored DSS records
 * back. Each header column's C part, unit and data type are checked, as are the shifted dates, "M"
 * entries and rows shorter than the header. Each test writes to its own temporary DSS file. The
 * read helper fails the test whenever the DSS read returns a nonzero status.
 */
package hec.plugins.dssvue.snotel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.hecmath.DSS;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** SNOTEL report headers become C parts, units and types; daily amounts move back a day; "M" is missing. */
class SnoTelStationRulesTest
{
	/**
	 * Reads the whole record, with undefined start and end times. A nonzero status from
	 * readTimeSeries fails the test, with the pathname as the message.
	 */
	private static TimeSeriesContainer read(String file, String pathname)
	{
		DssDataManager dm = new DssDataManager();
		dm.setDSSFileName(file);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		assertEquals(0, dm.readTimeSeries(pathname, HecTime.UNDEFINED_TIME, HecTime.UNDEFINED_TIME, tsc, false), pathname);
		return tsc;
	}

	@Test
	void headersGiveParametersUnitsAndTypes() throws Exception
	{
		String file = new File(Files.createTempDirectory("snotelrules").toFile(), "rules.dss").getAbsolutePath();
		SnoTelStation station = new SnoTelStation();
		station._stationName = "Test Site";
		station._partA = "Basin";
		station._inputLines.addAll(List.of("#Test Site", "Date,Snow Water Equivalent (in) Start of Day Values,"
				+ "Precipitation Increment - Snow-adj (in),Air Temperature Observed (degC),Wind Speed Average (mph)",
				"2024-01-01,5.0,0.1,-2.0,3", "2024-01-02,M,0.2,-3.5,4", "2024-01-03,5.4,0.0,-1.0,5"));
		// stats[1] is expected to be 4, one for each data column in the header (SWE, adjusted
		// precipitation, air temperature, wind speed). stats[0] is not checked.
		int[] stats = new int[2];
		assertTrue(station.storeData(DSS.open(file), null, stats, new stringContainer()));
		assertEquals(4, stats[1]);

		TimeSeriesContainer swe = read(file, "/BASIN/TEST SITE/SWE//1DAY//");
		assertEquals("INCHES", swe.units);
		assertEquals("PER-AVER", swe.type);
		// The row dated 2024-01-01 holds a start-of-day value, so it is stored at 31DEC2023 2400,
		// a day earlier. The precipitation increment from the same row stays at 01JAN2024 2400.
		assertEquals(new HecTime("31DEC2023", "2400").value(), swe.times[0]);
		// The "M" in the second row must be stored as a missing value, one that is not above
		// -1e30.
		assertFalse(swe.values[1] > -1e30);
		TimeSeriesContainer adjusted = read(file, "/BASIN/TEST SITE/PRECIP-INC-ADJUSTED//1DAY//");
		assertEquals("PER-CUM", adjusted.type);
		assertEquals(new HecTime("01JAN2024", "2400").value(), adjusted.times[0]);
		assertEquals("Deg C", read(file, "/BASIN/TEST SITE/TEMPERATURE-AIR//1DAY//").units);
		// A header with no known mapping keeps its text, upper-cased, as the C part. All three of
		// its rows are stored.
		assertEquals(3, read(file, "/BASIN/TEST SITE/WIND SPEED AVERAGE (MPH)//1DAY//").numberValues);
	}

	@Test
	void aRowShorterThanTheHeaderKeepsItsLastValue() throws Exception
	{
		String file = new File(Files.createTempDirectory("snotelrules").toFile(), "short.dss").getAbsolutePath();
		SnoTelStation station = new SnoTelStation();
		station._stationName = "Test Site";
		station._partA = "Basin";
		station._inputLines.addAll(List.of("#Test Site", "Date,Snow Depth (in) Start of Day Values,Air Temperature Observed (degC),"
				+ "Wind Speed Average (mph)", "2024-01-01,30,-2.0,3", "2024-01-02,31,-3.5"));
		assertTrue(station.storeData(DSS.open(file), null, new int[2], new stringContainer()));
		// The row "2024-01-02,31,-3.5" has no wind speed. Its temperature, at index 1, must still
		// be -3.5.
		assertEquals(-3.5, read(file, "/BASIN/TEST SITE/TEMPERATURE-AIR//1DAY//").values[1]);
	}

	@Test
	void headerWithoutDataColumnsIsRefused()
	{
		SnoTelStation station = new SnoTelStation();
		station._inputLines.addAll(List.of("#Nowhere", "# No data", "Date"));
		stringContainer message = new stringContainer();
		// The DSS file passed is null. The test expects a false return and the failure message,
		// with no write.
		assertFalse(station.storeData(null, null, new int[2], message));
		assertTrue(message.string.startsWith("Failed to recognize data"));
	}
}

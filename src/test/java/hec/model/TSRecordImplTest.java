/*
 * Writes a sample hourly flow record to a DSS file and reads it through a TSRecordImpl whose data
 * set has a local server workspace. The tests check interpolation to a run's half-hour step,
 * writing under a new pathname, values at times between stored ones, and period statistics near
 * the edges of the data. They also check loading a record that has no data type, and refusal when
 * the data or the time window is missing.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.server.RemoteWrapper;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;
import hec.test.SampleDssFile;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TSRecordImplTest
{
	/**
	 * The value the record treats as undefined: average skips it and returns it when no defined
	 * value remains.
	 */
	private static final double UNDEFINED = -3.4028234663852886E38;

	/** A record of the sample hourly flow in a data set whose workspace reaches the file through its DSS manager. */
	private static TSRecordImpl record(Path dir, String pathname) throws Exception
	{
		String file = dir.resolve("sample.dss").toString();
		SampleDssFile.write(file, SampleDssFile.flow());
		TSDataSet data = new TSDataSet("base");
		data.setWorkspace(new RemoteWrapper(new RmiWorkspaceImpl(dir.toFile(), new Identifier("ws"), 1, 0, new RmiFileManagerImpl(0))));
		TSRecordImpl rec = new TSRecordImpl(data, 0);
		rec.setDSSFilename(file);
		rec.setDSSPathname(pathname);
		return rec;
	}

	private static HecTime time(String date, String time)
	{
		return new HecTime(date, time);
	}

	@Test
	void recordLoadsAtTheRunStepAndIsWrittenBack(@TempDir Path dir) throws Exception
	{
		TSRecordImpl rec = record(dir, SampleDssFile.FLOW);
		// The arguments are start, end and lookback, and loading begins at the 0600 lookback, not
		// at the 1200 start.
		RunTimeWindow rtw = new RunTimeWindow(time("01Jan2020", "1200"), time("02Jan2020", "1200"), time("01Jan2020", "0600"));
		rtw.setTimeStep(30, 1);
		assertTrue(rec.initialize(rtw));
		assertTrue(rec.loadTSData());
		// the hourly values, interpolated to the run's half hours from the lookback time on
		assertEquals(time("01Jan2020", "0600").value(), rec.getTimeArray()[0]);
		assertEquals(30, rec.getTimeArray()[1] - rec.getTimeArray()[0]);
		// Index 14 is 0600 plus 14 half hours, which is 1300, where the hourly value is 80; index
		// 15, at 1330, is 77, halfway between 80 and the 74 at 1400.
		assertEquals(80, rec.getValue(14), 1e-9);
		assertEquals(77, rec.getValue(15), 1e-9);
		assertEquals("cfs", rec.getUnits());

		assertTrue(rec.writeTSDataAs("/SAMPLE/GAGE/FLOW//30MIN/RUN/", "INST-VAL"));
		TSRecordImpl run = record(dir, "/SAMPLE/GAGE/FLOW//30MIN/RUN/");
		assertTrue(run.loadTSData(time("01Jan2020", "1200"), time("01Jan2020", "1400")));
		// Reading 1200 to 1400 at a 30-minute step gives five values: 74 at 1200, 80 at 1300 and
		// 74 at 1400, with the interpolated 77 between each pair.
		assertArrayEquals(new double[] {74, 77, 80, 77, 74}, run.getTSArray(), 1e-9);
	}

	@Test
	void valueAtATimeIsInterpolatedBetweenStoredTimes(@TempDir Path dir) throws Exception
	{
		TSRecordImpl rec = record(dir, SampleDssFile.FLOW);
		assertTrue(rec.loadTSData(time("01Jan2020", "1200"), time("01Jan2020", "1500")));
		assertEquals(80, rec.getValue(time("01Jan2020", "1300")), 1e-9);
		// 1315 lies a quarter of the way from 80 at 1300 to 74 at 1400, so the value is 80 - 1.5 =
		// 78.5; a time after the loaded window gives negative infinity.
		assertEquals(78.5, rec.getValue(time("01Jan2020", "1315")), 1e-9);
		assertEquals(Double.NEGATIVE_INFINITY, rec.getValue(time("01Jan2020", "1600")));
	}

	@Test
	void periodStatisticsWalkBackOrForwardFromTheStep(@TempDir Path dir) throws Exception
	{
		TSRecordImpl rec = record(dir, SampleDssFile.FLOW);
		// 1100 .. 1500: 68 74 80 74 68
		assertTrue(rec.loadTSData(time("01Jan2020", "1100"), time("01Jan2020", "1500")));
		// The period average walks back from index 2 over three values: indexes 2, 1 and 0,
		// holding 80, 74 and 68.
		assertEquals((80 + 74 + 68) / 3.0, rec.getPeriodAverage(2, 3), 1e-9);
		// back past the first value: the first value counts again
		assertEquals((74 + 68 + 68) / 3.0, rec.getPeriodAverage(1, 3), 1e-9);
		assertEquals(74 + 68 + 68, rec.getCumulativeTotal(1, 3), 1e-9);
		assertEquals(80, rec.max(0, 4), 1e-9);
		assertEquals(68, rec.min(1, -1), 1e-9);
		assertEquals(80 + 74 + 68, rec.sum(2, 2), 1e-9);
		// The three values 80, 74 and 68 have a mean of 74; the squared deviations 36 + 0 + 36 are
		// divided by n - 1 = 2, giving a standard deviation of 6.
		assertEquals(Math.sqrt(((80 - 74.) * (80 - 74.) + 0 + (68 - 74.) * (68 - 74.)) / 2), rec.standardDeviation(2, 2), 1e-9);
		// the average skips undefined values
		rec.setCurrentValue(3, UNDEFINED);
		// average(2, 2) walks forward over indexes 2 to 4, holding 80, the undefined value and 68,
		// and divides by the two defined values only.
		assertEquals((80 + 68) / 2.0, rec.average(2, 2), 1e-9);
		// with no defined value there is no average
		assertEquals(UNDEFINED, rec.average(3, 0));
	}

	@Test
	void recordWithoutADataTypeLoadsAsTheRunsType(@TempDir Path dir) throws Exception
	{
		TSRecordImpl rec = record(dir, "/SAMPLE/GAGE/FLOW/01JAN2020/1HOUR/NOTYPE/");
		TimeSeriesContainer untyped = SampleDssFile.flow();
		untyped.fullName = "/SAMPLE/GAGE/FLOW/01JAN2020/1HOUR/NOTYPE/";
		// Clearing the type before writing leaves the stored record without a data type;
		// setInterpUnitsType below supplies INST-VAL, and loading then interpolates as in the
		// first test, giving 77 at index 15.
		untyped.type = null;
		SampleDssFile.write(dir.resolve("sample.dss").toString(), untyped);
		RunTimeWindow rtw = new RunTimeWindow(time("01Jan2020", "1200"), time("02Jan2020", "1200"), time("01Jan2020", "0600"));
		rtw.setTimeStep(30, 1);
		assertTrue(rec.initialize(rtw));
		rec.setInterpUnitsType("INST-VAL");
		assertTrue(rec.loadTSData());
		assertEquals(77, rec.getValue(15), 1e-9);
	}

	@Test
	void recordWithoutItsDataIsRefused(@TempDir Path dir) throws Exception
	{
		TSRecordImpl rec = record(dir, "/SAMPLE/GAGE/STAGE/01JAN2020/1HOUR/OBS/");
		// The sample file holds no STAGE record, so loading returns false.
		assertFalse(rec.loadTSData(time("01Jan2020", "1100"), time("01Jan2020", "1500")));
		// no time window set: nothing to load
		assertFalse(rec.loadTSData());
		rec.setDSSFilename("");
		// With an empty file name, checkTSData returns false.
		assertFalse(rec.checkTSData());
	}
}

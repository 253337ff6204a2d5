/*
 * Checks SeasonalRecord's yearly interpolation, SeasonalRecordExt's interpolation between curves
 * by label, their loading from text and arrays, and the table model that shows and stores them.
 * record parses a pairs string and sets the curve label, which is what SeasonalRecordExt
 * interpolates across. Calls that might never end run under assertTimeoutPreemptively, so one that
 * does not return fails after five seconds.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import hec.heclib.util.HecTime;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class SeasonalRecordTest
{
	private static SeasonalRecord record(String text, String label)
	{
		SeasonalRecord sr = new SeasonalRecord();
		sr.parseString(text);
		sr.setCurveLabel(label);
		return sr;
	}

	@Test
	void interpolatesBySeasonAcrossTheYearEnd()
	{
		SeasonalRecord sr = record("01JAN2001 0000, 10, 01JUL2001 0000, 100", "1");
		assertEquals(2, sr.size());
		// The point lies 90.5 days into the 181-day span between the two points, so 10 + 90 ×
		// 90.5/181 = 55.
		assertEquals(55., sr.interpolate(new HecTime("01APR2001", "1200")), 1e-9);
		// after the last point the curve returns to its first value at the next year's start
		assertEquals(100. - 90. * 92.5 / 184., sr.interpolate(new RunTimeStep(new HecTime("01OCT2001", "1200"))), 1e-9);
		// a leap year moves points after February one day later
		assertEquals(10. + 90. * 91.5 / 182., sr.interpolate(new HecTime("01APR2004", "1200")), 1e-9);
		// A step record holds the earlier point's value, 10, until the next point.
		sr.setInterpolationType(SeasonalRecord.INTERP_STEP_ID);
		assertEquals(10., sr.interpolate(new HecTime("01APR2001", "1200")), 1e-9);
		sr.setInterpolationType(7); // unknown types are ignored
		assertEquals(SeasonalRecord.INTERP_STEP_ID, sr.getInterpolationType());
		assertEquals("01JAN2001 0000, 10.0, 01JUL2001 0000, 100.0", sr.toString());
		// a time with no value is no pair
		assertEquals(1, new SeasonalRecord().parseString("01JAN2001 0000, 5, 01FEB2001 0000"));
		// a cleared record reads pairs again
		sr.clear();
		// After clear, parseString returns 1 for the single pair, and the record holds only that
		// pair.
		assertEquals(1, sr.parseString("01MAR2001 0000, 7"));
		assertEquals("01MAR2001 0000, 7.0", sr.toString());
	}

	@Test
	void interpolatesBetweenCurvesByTheirLabels()
	{
		SeasonalRecordExt ext = new SeasonalRecordExt();
		ext.addSeasonalRecord(record("01JAN2001 0000, 30, 01JUL2001 0000, 30", "200"));
		ext.addSeasonalRecord(record("01JAN2001 0000, 10, 01JUL2001 0000, 10", "100"));
		RunTimeStep step = new RunTimeStep(new HecTime("01APR2001", "1200"));
		// The curves were added with label 200 first, yet 150 lies halfway between labels 100 and
		// 200 and gives 20, halfway between 10 and 30; labels outside the range take the nearest
		// curve's value.
		assertEquals(20., ext.interpolate(step, 150.), 1e-9);
		assertEquals(10., ext.interpolate(step, 50.), 1e-9);
		assertEquals(30., ext.interpolate(step, 250.), 1e-9);
	}

	@Test
	void curvesAreLoadedFromRowsOfTimeAndValuesAndFromParsedPairs()
	{
		SeasonalRecordExt ext = new SeasonalRecordExt();
		// Each row is a time followed by one value per curve, so two value columns give two
		// curves; the second curve's values come from the third column: 30, 60, 30.
		ext.setArrays(new Object[][] { { "01JAN2001 0000", "10", "30" }, { "01JUL2001 0000", "20", "60" }, { "01JAN2002 0000", "10", "30" } });
		assertEquals(2, ext.getNumberCurves());
		assertArrayEquals(new double[] { 30., 60., 30. }, ext.getSeasonalRecordsList().get(1).getDataArray(), 1e-9);
		// parseString adds a third curve and returns its pair count, 2.
		assertEquals(2, ext.parseString("01JAN2001 0000, 5, 01JUL2001 0000, 8"));
		assertEquals(3, ext.getNumberCurves());
		assertEquals(8., ext.getSeasonalRecordsList().get(2).getValue(1), 1e-9);
	}

	@Test
	void dataSpanningNoTimeKeepsALaterRunTime()
	{
		SeasonalRecordExt ext = new SeasonalRecordExt();
		ext.setArrays(new int[] { 1440 }, new double[] { 5. }, "1");
		// With one point at 1440 minutes, intervalTime returns the run time it was given, 500000,
		// and has to do so within five seconds.
		assertEquals(500000, (int) assertTimeoutPreemptively(Duration.ofSeconds(5), () -> ext.intervalTime(500000)));
		SeasonalRecord sr = new SeasonalRecord();
		sr.setArrays(new int[] { 1440, 1440 }, new double[] { 5., 5. });
		// Two points at the same time make a zero-length span; the call only has to return in
		// time.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> sr.interpolate(new HecTime("01APR2001", "1200")));
	}

	@Test
	void tableShowsTheSeasonAndStoresItBack()
	{
		SeasonalRecord sr = record("01JAN2001 0000, 10, 01JUL2001 1200, 100", "1");
		sr.init();
		sr.setParameterId(0);
		sr.setUnitSystem(1);
		SeasonalRecWithTimeTableModel model = new SeasonalRecWithTimeTableModel(new String[] { "Date", "Time", "Value" }, sr,
			new boolean[] { true, true, true });
		// The model shows the record's two points plus ten more rows.
		assertEquals(2 + 10, model.getRowCount());
		assertEquals(100., ((hec.data.ParamDouble) model.getValueAt(1, 2)).getValue(), 1e-9);
		// The edit of the first point to 40 also shows at index 2 of the stored record, whose
		// times match those of the initialised record.
		model.setValueAt("40", 0, 2);
		SeasonalRecord stored = new SeasonalRecord();
		model.storeData(stored);
		org.junit.jupiter.api.Assertions.assertArrayEquals(sr.getTimeArray(), stored.getTimeArray());
		assertEquals(40., stored.getValue(0), 1e-9);
		assertEquals(40., stored.getValue(2), 1e-9);

		// several curves, with blank rows between the points
		SeasonalRecordExt ext = new SeasonalRecordExt();
		ext.addSeasonalRecord(record("01JAN2001 0000, 30, 01JUL2001 0000, 60", "200"));
		ext.addSeasonalRecord(record("01JAN2001 0000, 10, 01JUL2001 0000, 20", "100"));
		ext.getSeasonalRecordsList().forEach(SeasonalRecord::init);
		ext.setParameterId(0);
		ext.setUnitSystem(1);
		SeasonalRecWithTimeTableModel curves = new SeasonalRecWithTimeTableModel(new String[] { "Date", "Time", "200", "100" }, ext,
			new boolean[] { true, true, true, true });
		// Two blank rows inserted after the first point are left out when storing, so the times
		// and the second curve's values match the source.
		curves.insertRow(1, new java.util.Vector());
		curves.insertRow(1, new java.util.Vector());
		SeasonalRecordExt storedExt = new SeasonalRecordExt();
		curves.storeData(storedExt);
		org.junit.jupiter.api.Assertions.assertArrayEquals(ext.getTimeArray(), storedExt.getTimeArray());
		org.junit.jupiter.api.Assertions.assertArrayEquals(ext.getDataArray()[1], storedExt.getDataArray()[1], 1e-9);
		// The stored curves report parameter id 0, as set on the source.
		assertEquals(0, storedExt.getParameterId());
	}
}

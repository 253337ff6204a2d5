/*
 * Exercises DSSFile record storage on a fresh file in a temporary directory: writing and merging
 * time series, reading by time window, paired data precision, renaming, deleting, catalog searches
 * and refusal of files in another format. hourly builds the time-series containers, and open opens
 * the same test.dss each time, so data written before close is read back by a later open. Record
 * types are checked only as the numbers the file's data manager reports.
 */
package hec.hecmath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TimeSeriesContainer;

import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DSSFileStoreTest
{
	/**
	 * The D part is left empty; the stored pathname gains a block date there, as the catalog
	 * shows.
	 */
	static final String PATH = "/BASIN/GAGE/FLOW//1HOUR/OBS/";
	@TempDir
	Path dir;

	/** an hourly series from 01JAN2000 0100 with the given values */
	static TimeSeriesContainer hourly(String path, int firstHour, double... values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = path;
		tsc.interval = 60;
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		tsc.times = new int[values.length];
		int start = new HecTime("01JAN2000", "0000").value();
		// Times are in minutes from the base; with firstHour 3 and two values, the times are start
		// plus 180 and start plus 240, the third and fourth hours.
		for (int i = 0; i < values.length; i++) tsc.times[i] = start + (firstHour + i) * 60;
		tsc.values = values;
		tsc.numberValues = values.length;
		return tsc;
	}

	DSSFile open()
	{
		// Each call opens test.dss in the per-test temporary directory, so a file closed by one
		// call is seen by the next.
		return DSS.open(dir.resolve("test.dss").toString());
	}

	@Test
	void writeCatalogAndReadWithTimeWindow() throws Exception
	{
		DSSFile file = open();
		file.write(hourly(PATH, 1, 1, 2, 3, 4, 5, 6));
		file.close();
		DSSFile again = open();
		Vector paths = again.getCatalogedPathnames();
		assertEquals("[/BASIN/GAGE/FLOW/01JAN2000/1HOUR/OBS/]", paths.toString());
		// The window from hour 2 to hour 4 takes both ends, giving three values and a start time
		// at hour 2.
		TimeSeriesContainer tsc = (TimeSeriesContainer) again.read(PATH, "01JAN2000 0200", "01JAN2000 0400").getData();
		assertArrayEquals(new double[] {2, 3, 4}, tsc.values);
		assertEquals(new HecTime("01JAN2000 0200").value(), tsc.startTime);
		assertEquals("CFS", tsc.units);
		assertEquals(100, again.getDataManager().recordType(PATH));
	}

	@Test
	void timeSeriesWrittenOverAnotherMergesByTime() throws Exception
	{
		DSSFile file = open();
		file.write(hourly(PATH, 1, 1, 2, 3));
		// The second write overlaps hour 3, whose value 3 is replaced by 30; hour 4 is new.
		file.write(hourly(PATH, 3, 30, 40));
		// The hour-7 value leaves hours 5 and 6 with no data.
		file.write(hourly(PATH, 7, 70));
		TimeSeriesContainer tsc = (TimeSeriesContainer) file.read(PATH, "01JAN2000 0000", "02JAN2000 0000", false).getData();
		double m = Heclib.UNDEFINED_DOUBLE;
		// With false, the seven hours 1 to 7 come back, and the gap hours hold
		// Heclib.UNDEFINED_DOUBLE.
		assertArrayEquals(new double[] {1, 2, 30, 40, m, m, 70}, tsc.values);
		// With true and a window from hour 5, the undefined hours 5 and 6 are dropped and only 70
		// remains.
		TimeSeriesContainer trimmed = (TimeSeriesContainer) file.read(PATH, "01JAN2000 0500", "02JAN2000 0000", true).getData();
		assertArrayEquals(new double[] {70}, trimmed.values);
	}

	@Test
	void irregularWriteReplacesTheOldValuesInItsSpan() throws Exception
	{
		DSSFile file = open();
		String path = "/BASIN/GAGE/STAGE//IR-DAY/OBS/";
		TimeSeriesContainer old = hourly(path, 1, 1, 2, 3, 4);
		// An interval of 0 makes the series irregular.
		old.interval = 0;
		file.write(old);
		TimeSeriesContainer part = hourly(path, 2, 20);
		part.interval = 0;
		// The new values span from hour 2 to half past hour 3, so the old values at hours 2 and 3
		// inside that span give way to 20 and 35, while hours 1 and 4 outside it stay.
		part.times = new int[] {old.times[1], old.times[2] + 30};
		part.values = new double[] {20, 35};
		part.numberValues = 2;
		file.write(part);
		TimeSeriesContainer tsc = (TimeSeriesContainer) file.read(path, "01JAN2000 0000", "02JAN2000 0000").getData();
		assertArrayEquals(new double[] {1, 20, 35, 4}, tsc.values);
		assertEquals(110, file.getDataManager().recordType(path));
	}

	@Test
	void renameDeleteAndSearch() throws Exception
	{
		DSSFile file = open();
		file.write(hourly(PATH, 1, 1, 2));
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/BASIN/GAGE/STAGE-FLOW///USGS/";
		pdc.xOrdinates = new double[] {1, 2};
		pdc.yOrdinates = new double[][] {{10, 20}};
		pdc.numberCurves = 1;
		pdc.numberOrdinates = 2;
		file.write(pdc);
		// The C-part filter matches the paired record only, not the FLOW series.
		assertEquals("[/BASIN/GAGE/STAGE-FLOW///USGS/]", file.getCatalogedPathnames("C=STAGE@").toString());

		// renameRecords returns the number renamed, 1 here; afterwards the old pathname reports
		// type 0 and reading it throws.
		assertEquals(1, file.renameRecords(new String[] {"/BASIN/GAGE/FLOW/01JAN2000/1HOUR/OBS/"}, new String[] {"/BASIN/GAGE/FLOW//1HOUR/REV/"}));
		assertTrue(file.recordExists("/BASIN/GAGE/FLOW//1HOUR/REV/"));
		assertEquals(0, file.getDataManager().recordType(PATH));
		assertThrows(DSSFileException.class, () -> file.read(PATH));

		// Deleting returns 0 when the record is there and -1 when it is already gone, leaving only
		// the renamed series; squeeze returns 0 and keeps that one record.
		assertEquals(0, file.delete(new String[] {"/BASIN/GAGE/STAGE-FLOW///USGS/"}));
		assertEquals(-1, file.delete(new String[] {"/BASIN/GAGE/STAGE-FLOW///USGS/"}));
		assertEquals(1, file.getDataManager().numberRecords());
		assertEquals(0, file.getDataManager().squeeze());
		assertEquals(1, file.getDataManager().numberRecords());
	}

	@Test
	void aFileOfAnotherFormatIsNeverWrittenOver() throws Exception
	{
		// These five bytes are not a record file of this store: opening yields no records, writing
		// throws DSSFileException and the file keeps its size.
		java.nio.file.Files.write(dir.resolve("test.dss"), new byte[] {'Z', 'Z', 'D', 'S', 'S'});
		DSSFile file = open();
		assertEquals(0, file.getDataManager().numberRecords());
		assertThrows(DSSFileException.class, () -> file.write(hourly(PATH, 1, 1)));
		assertEquals(5, java.nio.file.Files.size(dir.resolve("test.dss")));

		// a file of serialized objects of classes that a record file never holds is not read either
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(java.nio.file.Files.newOutputStream(dir.resolve("test.dss")))) {
			out.writeObject(new java.util.LinkedHashMap<>(java.util.Map.of(PATH, new java.util.Date())));
		}
		assertEquals(0, open().getDataManager().numberRecords());
	}

	@Test
	void pairedDataIsStoredInSinglePrecisionUnlessDoubles() throws Exception
	{
		DSSFile file = open();
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/A/B/STAGE-FLOW///C/";
		pdc.xOrdinates = new double[] {1.1};
		pdc.yOrdinates = new double[][] {{2.2}};
		pdc.numberCurves = 1;
		pdc.numberOrdinates = 1;
		file.write(pdc);
		PairedDataContainer back = (PairedDataContainer) file.read("/A/B/STAGE-FLOW///C/").getData();
		// Without storedAsdoubles, the x value comes back as the float nearest 1.1, not as the
		// double.
		assertEquals((float) 1.1, back.xOrdinates[0]);
		assertEquals(200, file.getDataManager().recordType("/A/B/STAGE-FLOW///C/"));
		// Rewriting with doubles changes the reported record type from 200 to 205.
		pdc.storedAsdoubles = true;
		file.write(pdc);
		assertEquals(205, file.getDataManager().recordType("/A/B/STAGE-FLOW///C/"));
	}

	@Test
	void aSingleStreamRatingIsWrittenAsItIs() throws Exception
	{
		StreamRatingContainer rating = new StreamRatingContainer();
		rating.fullName = "/BASIN/GAGE/STAGE-FLOW///USGS/";
		rating.effectiveTime = 946684800000L;
		assertEquals(0, open().write(rating));
		StreamRatingContainer back = new StreamRatingContainer();
		// The effective time in milliseconds comes back unchanged through readRecord on a newly
		// opened file.
		assertEquals(0, open().getDataManager().readRecord(rating.fullName, back));
		assertEquals(946684800000L, back.effectiveTime);
	}
}

/*
 * Runs entries of the host's Collections menu against a DSS file built by host(). That file holds
 * daily values from 01Jan2018 to 31Dec2020, each equal to its day index, plus any extra member
 * records passed in. Each test clicks a menu entry on the catalog rows that match a text and
 * answers the prompts in order. It then checks the catalog through matching and reads records back
 * through read. Collection members appear with a 3000-year D part and a C:nnnnnn| prefix in the F
 * part. maskParsing calls parseMask directly, without the host.
 */
package hec.plugins.dssvue.collections;

import static hec.test.HostFixture.catalog;
import static hec.test.HostFixture.click;
import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static hec.test.OptionPaneAnswerer.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.test.HostFixture;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Collections menu run from the host on records written here. */
class CollectionsPluginTest
{
	@TempDir
	Path _dir;
	/**
	 * Assigned by host(); read and the direct opens use it, so host() must run first in each test.
	 */
	String _file;

	@AfterEach
	void close() throws Exception
	{
		HostFixture.closeAll();
	}

	/** Daily values through 2018-2020, each the day's number in the series. */
	private ListSelection host(TimeSeriesContainer... more) throws Exception
	{
		_file = _dir.resolve("collections.dss").toString();
		// 365 days in 2018, 365 in 2019 and 366 in 2020 make 1096 values.
		double[] values = new double[1096];
		for (int i = 0; i < values.length; i++) values[i] = i;
		HostFixture.write(_file, HostFixture.series("/BASIN/GAGE/FLOW//1DAY/OBS/", "01Jan2018 2400", 1440, values));
		HostFixture.write(_file, more);
		return HostFixture.start(_file);
	}

	private List<String> matching(ListSelection host, String text) throws Exception
	{
		// Keeps the catalog's own order, which the list comparisons below rely on.
		return catalog(host).stream().filter(p -> p.contains(text)).collect(Collectors.toList());
	}

	private TimeSeriesContainer read(String pathname)
	{
		CombinedDataManager dm = HostFixture.open(_file);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// readData must return 0, or the test fails before the manager is closed.
		assertEquals(0, dm.readData(new DataReference(pathname, _file), tsc));
		dm.close();
		return tsc;
	}

	@Test
	void collectionFromPeriodOfRecordAndItsMinMax() throws Exception
	{
		ListSelection host = host();
		click(host, "New Collection from Period Of Record", "/GAGE/");
		// "1 March" is refused as an invalid date and the entry ends, so it is clicked again
		// below.
		answer("1 March", "OK");
		assertEquals("Invalid date", answer(null, "OK"));

		click(host, "New Collection from Period Of Record", "/GAGE/");
		answer("01Mar2000", "OK");
		answer("31Mar2000", "OK");
		answer("", "OK");
		answer(null, "OK");
		assertEquals("3 collection data sets saved", answer(null, "OK"));
		// One member is made for each year in the record, 2018 to 2020, all dated 01MAR3000.
		List<String> members = matching(host, "|OBS/");
		assertEquals(List.of("/BASIN/GAGE/FLOW/01MAR3000/1DAY/C:002018|OBS/", "/BASIN/GAGE/FLOW/01MAR3000/1DAY/C:002019|OBS/",
			"/BASIN/GAGE/FLOW/01MAR3000/1DAY/C:002020|OBS/"), members);
		TimeSeriesContainer y2020 = read(members.get(2));
		assertEquals(new HecTime("01Mar3000", "0001").value(), y2020.times[0]);
		assertEquals(31, y2020.numberValues);
		// 01Mar2020 is index 365 + 365 + 31 + 29 = 790 in the source series.
		assertEquals(790., y2020.values[0]);

		click(host, "Min/Max of Collection", "|OBS/");
		// The question is answered No before the paired-data records are saved.
		answer(null, "No");
		assertTrue(answer(null, "OK").startsWith("Paired Data Records Saved:"));
		CombinedDataManager dm = HostFixture.open(_file);
		PairedDataContainer max = new PairedDataContainer();
		assertEquals(0, dm.readData(new DataReference("/BASIN/GAGE/Sequence - Max FLOW/MAR3000/1DAY/OBS/", _file), max));
		dm.close();
		assertArrayEquals(new double[] { 2018, 2019, 2020 }, max.xOrdinates);
		// Values rise every day, so each March maximum is 31 March: index 31 + 28 + 30 = 89 in
		// 2018, 89 + 365 = 454 in 2019 and 730 + 90 = 820 in 2020.
		assertArrayEquals(new double[] { 89, 454, 820 }, max.yOrdinates[0]);

		// Selects two catalog rows, the ones matching each of the two texts.
		click(host, "New Collection from POR Peaks", "/GAGE/FLOW//1DAY/OBS/", "/01JAN2018/1DAY/OBS/");
		answer("10", "OK");
		answer("5", "OK");
		answer("1", "OK");
		answer("01Jan3000 2400", "OK");
		assertEquals("2 collection data sets saved", answer(null, "OK"));
		TimeSeriesContainer peak2019 = read("/BASIN/GAGE/FLOW/01JAN3000/1DAY/C:000002|OBS/");
		// The member starts at 719, ten below 729, which is the last and largest value of 2019;
		// its 16 values match 10 + 1 + 5 from the answers above.
		assertEquals(16, peak2019.numberValues);
		assertEquals(719., peak2019.values[0]);
		assertEquals(new HecTime("01Jan3000", "2400").value(), peak2019.times[0]);
	}

	private static TimeSeriesContainer member(String pathname, String start)
	{
		// Three daily values, 1, 2 and 3, at a 1440-minute step.
		return HostFixture.series(pathname, start, 1440, 1, 2, 3);
	}

	@Test
	void recordsTurnedIntoCollections() throws Exception
	{
		ListSelection host = host(member("/BASIN/GAGE/FLOW//1DAY/Y1987A/", "01Jan1987 2400"),
			member("/BASIN/GAGE/FLOW//1DAY/Y1988A/", "01Jan1988 2400"), member("/BASIN/RAIN/PRECIP//1DAY/12/", "01Jan2000 2400"),
			member("/BASIN/RAIN/PRECIP//1DAY/13/", "01Jan2001 2400"), member("/BASIN/TEMP/TEMP//1DAY/1990-X/", "01Jan1990 2400"));
		click(host, "New Collection Using Numeric F Part", "/OBS/");
		// The F part OBS has no digits, so the numeric entry names that record as invalid.
		assertTrue(answer(null, "OK").startsWith("Invalid F part supplied for /BASIN/GAGE/FLOW/01JAN2018/1DAY/OBS/"));

		click(host, "New Collection Using F Part Mask", "/Y198");
		CollectionsPlugin.MaskDialog mask = waitForWindow(CollectionsPlugin.MaskDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// SNNNNF applied to Y1987A skips Y, takes the digits 1987 as the sequence number and
			// keeps A, which gives C:001987|A.
			find(mask, OverwritableTextField.class, null).setText("SNNNNF");
			find(mask, JButton.class, "OK").doClick();
		});
		assertTrue(answer(null, "Yes").contains("/C:001987|A/"));
		answer(null, "OK");
		assertEquals("2 collection data sets created.", answer(null, "OK"));
		assertEquals(2, matching(host, "/01JAN1987/1DAY/C:00198").size());

		click(host, "New Collection Using Numeric F Part", "/RAIN/");
		// F parts 12 and 13 become sequence numbers C:000012 and C:000013, each with an empty
		// remainder.
		assertEquals("2 records processed", answer(null, "OK"));
		assertEquals(List.of("/BASIN/RAIN/PRECIP/01JAN2000/1DAY/C:000012|/", "/BASIN/RAIN/PRECIP/01JAN2001/1DAY/C:000013|/"),
			matching(host, "/RAIN/"));

		click(host, "New Collection Using Delias method", "/TEMP/");
		answer("01Jan3000 2400", "OK");
		assertEquals("1 collection data sets saved", answer(null, "OK"));
		// The source record stays, and 1990-X yields C:001990|X dated 01JAN3000.
		assertEquals(List.of("/BASIN/TEMP/TEMP/01JAN1990/1DAY/1990-X/", "/BASIN/TEMP/TEMP/01JAN3000/1DAY/C:001990|X/"),
			matching(host, "/TEMP/"));
	}

	@Test
	void collectionsRenumberedMovedAndBackToPeriodOfRecord() throws Exception
	{
		ListSelection host = host(member("/BASIN/GAGE/FLOW//1DAY/C:000001|RUN/", "01Jan3000 2400"),
			member("/BASIN/GAGE/FLOW//1DAY/C:000002|RUN/", "01Jan3000 2400"));
		click(host, "Adding to Sequence Number", "|RUN/");
		answer("10", "OK");
		assertEquals("1 collections saved", answer(null, "OK"));
		// The catalog grows from 2 to 4 rows, so the originals remain beside the renumbered
		// C:000011 and C:000012.
		assertEquals(4, matching(host, "|RUN/").size());

		// "C:00001" matches only C:000010 and C:000011, the renumbered members.
		click(host, "Period Of Record from Collection", "C:00001");
		answer("99", "OK");
		// A two-digit year is refused and the entry ends, so it is clicked again.
		assertEquals("Invalid year (must be 4 digits)", answer(null, "OK"));
		click(host, "Period Of Record from Collection", "C:00001");
		answer("2001", "OK");
		assertEquals("1 data sets saved", answer(null, "OK"));
		TimeSeriesContainer por = read("/BASIN/GAGE/FLOW//1DAY/RUN/");
		assertEquals(new HecTime("01Jan2001", "2400").value(), por.times[0]);
		// 2001 has 365 days, so the second member's first value lands at index 365, dated
		// 01Jan2002.
		assertEquals(new HecTime("01Jan2002", "2400").value(), por.times[365]);
		assertEquals(1., por.values[365]);

		// Both original members are renamed from F part RUN to SHIFTED.
		click(host, "Rename F Part", "C:000001|", "C:000002|");
		answer("SHIFTED", "OK");
		assertEquals("2 records processed", answer(null, "OK"));

		click(host, "Shift", "|SHIFTED/");
		answer("01FEB2500, 2400", "OK");
		assertEquals("1 collections saved", answer(null, "OK"));
		TimeSeriesContainer shifted = read("/BASIN/GAGE/FLOW//1DAY/C:000002|SHIFTED/");
		assertEquals(new HecTime("01Feb2500", "2400").value(), shifted.times[0]);
		assertEquals(1., shifted.values[0]);
		// Past the member's three values, the fourth slot holds -Float.MAX_VALUE instead of data.
		assertEquals(-3.4028234663852886E38, shifted.values[3]);
	}

	/** Mask letters: N takes a digit into the sequence, F into the rest of the F part, others skip. */
	@Test
	void maskParsing()
	{
		CollectionsPlugin plugin = new CollectionsPlugin();
		assertEquals("C:001987|A", plugin.parseMask("Y1987A", "SNNNNF"));
		// F, F and F take RUN, S skips the hyphen, and N, N take 42, which gives C:000042|RUN.
		assertEquals("C:000042|RUN", plugin.parseMask("RUN-42", "FFFSNN"));
	}
}

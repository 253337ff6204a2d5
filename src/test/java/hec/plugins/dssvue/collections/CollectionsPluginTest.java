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
		double[] values = new double[1096];
		for (int i = 0; i < values.length; i++) values[i] = i;
		HostFixture.write(_file, HostFixture.series("/BASIN/GAGE/FLOW//1DAY/OBS/", "01Jan2018 2400", 1440, values));
		HostFixture.write(_file, more);
		return HostFixture.start(_file);
	}

	private List<String> matching(ListSelection host, String text) throws Exception
	{
		return catalog(host).stream().filter(p -> p.contains(text)).collect(Collectors.toList());
	}

	private TimeSeriesContainer read(String pathname)
	{
		CombinedDataManager dm = HostFixture.open(_file);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		assertEquals(0, dm.readData(new DataReference(pathname, _file), tsc));
		dm.close();
		return tsc;
	}

	@Test
	void collectionFromPeriodOfRecordAndItsMinMax() throws Exception
	{
		ListSelection host = host();
		click(host, "New Collection from Period Of Record", "/GAGE/");
		answer("1 March", "OK");
		assertEquals("Invalid date", answer(null, "OK"));

		click(host, "New Collection from Period Of Record", "/GAGE/");
		answer("01Mar2000 0001", "OK");
		answer("31Mar2000 2400", "OK");
		answer("", "OK");
		answer(null, "OK");
		assertEquals("3 collection data sets saved", answer(null, "OK"));
		List<String> members = matching(host, "|OBS/");
		assertEquals(List.of("/BASIN/GAGE/FLOW/01MAR3000/1DAY/C:002018|OBS/", "/BASIN/GAGE/FLOW/01MAR3000/1DAY/C:002019|OBS/",
			"/BASIN/GAGE/FLOW/01MAR3000/1DAY/C:002020|OBS/"), members);
		TimeSeriesContainer y2020 = read(members.get(2));
		assertEquals(new HecTime("01Mar3000", "0001").value(), y2020.times[0]);
		assertEquals(32, y2020.numberValues);
		assertEquals(790., y2020.values[0]);

		click(host, "Min/Max of Collection", "|OBS/");
		answer(null, "No");
		assertTrue(answer(null, "OK").startsWith("Paired Data Records Saved:"));
		CombinedDataManager dm = HostFixture.open(_file);
		PairedDataContainer max = new PairedDataContainer();
		assertEquals(0, dm.readData(new DataReference("/BASIN/GAGE/Sequence - Max FLOW/MAR3000/1DAY/OBS/", _file), max));
		dm.close();
		assertArrayEquals(new double[] { 2018, 2019, 2020 }, max.xOrdinates);
		assertArrayEquals(new double[] { 90, 455, 821 }, max.yOrdinates[0]);
	}
}

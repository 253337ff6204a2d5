/*
 * Opens a Host on a temporary DSS file, clicks the WaterML import menu item and picks a resource
 * file through FileChooserAnswerer. It then checks the option-pane summary, the catalog and the
 * stored values. The file of another format must leave the catalog empty.
 */
package hec.plugins.dssvue.waterML;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;
import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaterMLImportPluginTest
{
	@TempDir
	Path dir;

	@Test
	void importsEachTimeSeriesOfAWaterML11File() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "WaterML Timeseries Data File");
		FileChooserAnswerer.choose(new File(getClass().getResource("nwis.xml").toURI()));
		// The summary starts with the count of records written.
		assertTrue(OptionPaneAnswerer.answer(null, "OK").startsWith("2 data sets imported:"));
		// Each record carries its start date as the D part. Flow is a regular 15MIN series and
		// stage an irregular IR-YEAR series.
		assertEquals(List.of("//05082500/FLOW/31MAR2021/15MIN/WATERML/",
				"//05082500/STAGE/31MAR2021/IR-YEAR/WATERML/"), host.catalog());
		TimeSeriesContainer flow = host.read("//05082500/FLOW//15MIN/WATERML/");
		// The missing middle value is expected as UNDEFINED_DOUBLE rounded to float, the way it
		// reads back.
		assertArrayEquals(new double[] {5210, (float) Heclib.UNDEFINED_DOUBLE, 5230}, flow.values);
		assertEquals("ft3/s", flow.units);
		host.close();
	}

	@Test
	void reportsAFileOfAnotherFormat() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "WaterML Timeseries Data File");
		// The wizard's CSV resource serves as a file that is not WaterML.
		FileChooserAnswerer.choose(new File(getClass().getResource("/hec/plugins/dssvue/wizardImport/gage.csv").toURI()));
		assertTrue(OptionPaneAnswerer.answer(null, "OK").startsWith("No data imported:"));
		assertTrue(host.catalog().isEmpty());
		host.close();
	}
}

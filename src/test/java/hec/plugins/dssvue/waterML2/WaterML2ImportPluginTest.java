/*
 * Opens a Host on a temporary DSS file, imports a WaterML2 resource through the menu and file
 * chooser, and checks the summary, the catalog, a data type and a value count. A Host with no DSS
 * file must get a prompt to select one.
 */
package hec.plugins.dssvue.waterML2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.test.FileChooserAnswerer;
import hec.test.Host;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaterML2ImportPluginTest
{
	@TempDir
	Path dir;

	@Test
	void importsEachObservationOfAWaterML2File() throws Exception
	{
		Host host = new Host(dir.resolve("a.dss").toFile());
		host.click("Import", "WaterML2 Timeseries Data File");
		FileChooserAnswerer.choose(new File(getClass().getResource("obs.xml").toURI()));
		assertTrue(OptionPaneAnswerer.answer(null, "OK").startsWith("2 data sets imported:"));
		assertEquals(List.of("//SHEYENNE RIVER AT WEST FARGO/DISCHARGE/02APR2021/1HOUR/WATERML2/",
				"//SHEYENNE RIVER AT WEST FARGO/PRECIPITATION/01APR2021/1DAY/WATERML2/"), host.catalog());
		// The precipitation observation is stored as a cumulative period type.
		assertEquals("PER-CUM", host.read("//SHEYENNE RIVER AT WEST FARGO/PRECIPITATION//1DAY/WATERML2/").type);
		assertEquals(3, host.read("//SHEYENNE RIVER AT WEST FARGO/DISCHARGE//1HOUR/WATERML2/").numberValues);
		host.close();
	}

	@Test
	void refusesWithoutDssFile() throws Exception
	{
		// A host with no DSS file. The import stops at a message before any file chooser.
		Host none = new Host(null);
		none.click("Import", "WaterML2 Timeseries Data File");
		assertEquals("Please select a DSS File", OptionPaneAnswerer.answer(null, "OK"));
		none.close();
	}
}

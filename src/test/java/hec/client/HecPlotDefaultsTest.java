/*
 * Checks HecPlotDefaults in a child JVM. The test writes defaults files under a temporary home,
 * and this class's main then runs in the child to load and save them. Finally the test compares
 * the printed table and the rewritten files.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.gfx2d.AxisTicsDrawProp;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.PlotDefaultsManager;
import hec.model.PreferencesManager;
import hec.test.ChildJvm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plot defaults: HecPlotDefaults.main reads each component's file from locations 3 down to 1, and saves to 1. */
class HecPlotDefaultsTest
{
	@Test
	void mainReadsEveryLocationWithLocationOneWinningAndSavesToLocationOne(@TempDir Path home) throws Exception
	{
		// Files sit under the user folder u and under its watershed folder ws. The ws file's
		// gridColor=green must win over gray, and the line without an equals sign must not reach
		// the table.
		Path user = home.resolve(".hec/preferences/u");
		Path watershed1 = user.resolve("ws");
		Files.createDirectories(watershed1);
		Files.write(user.resolve("G2dPanelProp.defaults"), List.of("background=white", "gridColor=gray", "no equals sign here"));
		Files.write(user.resolve("AxisTicsDrawProp.defaults"), List.of("color=black"));
		Files.write(watershed1.resolve("G2dPanelProp.defaults"), List.of("gridColor=green"));
		ChildJvm run = ChildJvm.run(home.toFile(), HecPlotDefaultsTest.class.getName(), home.toString());
		assertEquals(0, run.exitCode, run.output);
		assertTrue(run.output.contains("TABLE={AxisTicsDrawProp.color=black, G2dPanelProp.background=white, G2dPanelProp.gridColor=green}"), run.output);
		// AxisTicsDrawProp had only a user-level file, yet saving writes its keys, without the
		// class prefix, into the watershed folder. G2dPanelProp is saved there with the merged
		// values.
		assertEquals(List.of("color=blue", "width=2"), Files.readAllLines(watershed1.resolve("AxisTicsDrawProp.defaults")));
		assertEquals(List.of("background=white", "gridColor=green"), Files.readAllLines(watershed1.resolve("G2dPanelProp.defaults")));
	}

	/** Child JVM: home is args[0], user "u", watershed "ws" open; runs main, prints the table, then saves two components. */
	public static void main(String[] args) throws Exception
	{
		// The home is set before the preferences calls so that the files are read and written
		// under the given folder.
		System.setProperty("user.home", args[0]);
		PreferencesManager.setUserDirectory("u");
		PreferencesManager.setWorkspaceName("ws");
		HecPlotDefaults.main(new String[0]);
		// A TreeMap sorts the keys, so the printed table has a fixed order to compare.
		System.out.println("TABLE=" + new TreeMap(HecPlotDefaults.HEC_PLOT_DEFAULTS));
		HecPlotDefaults defaults = new HecPlotDefaults();
		PlotDefaultsManager.setDefaults(defaults);
		defaults.getDefaultsTable().put("AxisTicsDrawProp.color", "blue");
		defaults.getDefaultsTable().put("AxisTicsDrawProp.width", "2");
		// Exit code 2 if either save returns false, which the parent sees as a failed run.
		if (!defaults.saveDefaults(AxisTicsDrawProp.class) || defaults.saveDefaults(G2dPanelProp.class) == false)
		{
			System.exit(2);
		}
		System.exit(0);
	}
}

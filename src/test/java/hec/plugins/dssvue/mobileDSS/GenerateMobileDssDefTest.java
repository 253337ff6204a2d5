/*
 * Runs "Setup Mobile Web Definition" from a PluginHost built over the given series. The test
 * answers the title, primary-parameter and secondary-parameter prompts, then answers two chooser
 * steps, the first with an output directory. It checks the text of the definition file named after
 * the title. The second test covers the refusal when nothing is selected, and checks that
 * cancelling the chooser step writes no file.
 */
package hec.plugins.dssvue.mobileDSS;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.PluginHost.series;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import hec.test.PluginHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Setup Mobile Web Definition" from the host's menu. */
class GenerateMobileDssDefTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	@Test
	void theDefinitionFileHoldsTheHeaderAndTheTreeOfTheSelection() throws Exception
	{
		PluginHost run = new PluginHost(_dir, series("/RED/ALPHA/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1),
			series("/RED/ALPHA/STAGE//1HOUR/OBS/", "01Jan2020 0100", 60, 1), series("/RED/BETA/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1));
		// Rows matching FLOW or STAGE are selected, which covers all three records.
		run.select("FLOW", "STAGE");
		run.click("Setup Mobile Web Definition");
		answer("River", "OK");
		answer("STAGE", "OK");
		answer("FLOW", "OK");
		File web = Files.createDirectory(_dir.resolve("web")).toFile();
		// Two chooser answers in this order; the file lands in the first directory, named from the
		// title as River_Def.txt.
		PluginHost.choose(web, true);
		PluginHost.choose(null, true);
		File def = new File(web, "River_Def.txt");
		assertEquals("3 data sets definitions written to " + def, answer(null, "OK"));
		String a = "/RED/ALPHA/FLOW/01JAN2020/1HOUR/OBS/", s = "/RED/ALPHA/STAGE/01JAN2020/1HOUR/OBS/", b = "/RED/BETA/FLOW/01JAN2020/1HOUR/OBS/";
		// The header lines come first, then the tree with its depth number in front. Depth 1 is
		// the A part, 2 the B part, 3 each parameter and 4 its plot line, with names shown in
		// capitalised form. ALPHA has STAGE, the primary parameter, so its line uses
		// PRIMARYPARAMETER; BETA has only FLOW, so its line uses SECONDARYPARAMETER. The closing
		// empty string means the file ends with a newline.
		assertEquals(String.join("\n", "RootDirectory:: " + web, "Database:: " + run.file, "RootHtml:: default.htm", "Title:: River",
			"Time:: T-10D, T", "UpdateMins:: 60", "BasinHtml:: basin.htm", "LocationHtml:: location.htm", "ParameterHtml:: parameter.htm",
			"PlotHtml:: plots.htm", "PrimaryParameter:: STAGE", "SecondaryParameter:: FLOW", "1 Red",
			"2 Alpha:: /RED/ALPHA/PRIMARYPARAMETER/01JAN2020/1HOUR/OBS/", "3 Flow:: " + a, "4 (plot):: " + a, "3 Stage:: " + s, "4 (plot):: " + s,
			"2 Beta:: /RED/BETA/SECONDARYPARAMETER/01JAN2020/1HOUR/OBS/", "3 Flow:: " + b, "4 (plot):: " + b, ""),
			Files.readString(def.toPath()));
	}

	@Test
	void nothingSelectedIsRefusedAndACancelledSaveWritesNothing() throws Exception
	{
		PluginHost run = new PluginHost(_dir, series("/RED/ALPHA/FLOW//1HOUR/OBS/", "01Jan2020 0100", 60, 1));
		run.click("Setup Mobile Web Definition");
		// Nothing is selected yet, so the entry stops at this message.
		assertEquals("No records selected", answer(null, "OK"));
		run.select("FLOW");
		run.click("Setup Mobile Web Definition");
		answer("River", "OK");
		answer("", "OK");
		answer("", "OK");
		PluginHost.choose(_dir.toFile(), true);
		// The second chooser step is answered with false, and no file may appear.
		PluginHost.choose(null, false);
		// Gives any late write a moment before the check that the file is absent.
		Thread.sleep(500);
		assertFalse(new File(_dir.toFile(), "River_Def.txt").exists());
	}
}

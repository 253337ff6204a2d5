/*
 * Drives the client's Simulation mode through scripted steps, each test in a fresh child JVM
 * running ClientJobDriver with its own user home and preferences root under the temporary
 * directory. The setup writes the watershed folder and its sample input record. start() and
 * simulation() build the common step list, and drive() runs a list, fails on a nonzero exit, keeps
 * the whole output in _output and returns only its tagged lines. Tests then check those lines, the
 * watershed's files and the computed records read back from the simulation's DSS file.
 * simulation() is static, so the networked client tests reuse the same steps against a server's
 * folder.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.test.ChildJvm;
import hec.test.SampleDssFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The simulation mode's jobs, each run by ClientJobDriver in a client JVM of its own: a new watershed W1 whose
 * shared/input.dss holds the sample flow, two alternatives made from the New Simulation dialog (Run1: factor 2, lag
 * an hour; Run2: factor 0.5) and simulation S1 of both (01-03 Jan 2020, hourly).
 */
class SimulationJobsTest
{
	/**
	 * A fresh directory per test, so no watershed, home or preferences carry over.
	 */
	@TempDir
	Path _dir;
	/**
	 * The watershed folder loc/base/W1, against which read() resolves its paths.
	 */
	Path _w;
	/** All that the last drive printed. */
	String _output;

	@BeforeEach
	void watershed() throws Exception
	{
		_w = _dir.resolve("loc/base/W1");
		Files.createDirectories(_w.resolve("shared"));
		// The home's .hec folder exists up front, because some tests write property files into it
		// before driving.
		Files.createDirectories(_dir.resolve("home/.hec"));
		// Each alternative's input record is read from this file.
		SampleDssFile.write(_w.resolve("shared/input.dss").toString(), SampleDssFile.flow());
	}

	/** Runs the steps; returns what the driver printed of them (its SIM, PANE, WINDOW and VIEWER lines). */
	private String drive(List<String> steps) throws Exception
	{
		// The child's user home and preferences root point into the test directory, so each run's
		// properties land where the tests read them.
		ChildJvm run = ChildJvm.run(_dir.toFile(), List.of("-Duser.home=" + _dir.resolve("home"), "-Djava.util.prefs.userRoot=" + _dir.resolve("prefs"),
				"-Djava.library.path=" + System.getProperty("java.library.path")), ClientJobDriver.class.getName(), steps.toArray(new String[0]));
		// The whole output is the failure message, so a crash shows its trace.
		assertEquals(0, run.exitCode, run.output);
		_output = run.output;
		StringBuilder shown = new StringBuilder();
		for (String line : run.output.split("\n"))
		{
			// Only lines that start with one of these tags and a space are returned. The rest stay
			// in _output.
			if (line.matches("(SIM|PANE|WINDOW|VIEWER|PLOT|TABLE|ROW|STATUS|TEXT) .*")) shown.append(line).append('\n');
		}
		return shown.toString();
	}

	private static List<String> steps(List<String> first, String... more)
	{
		// The first list is copied, so a List.of argument, which cannot grow, can be extended.
		List<String> steps = new ArrayList<>(first);
		steps.addAll(Arrays.asList(more));
		return steps;
	}

	private static List<String> alternative(String name, String factor, String lag)
	{
		// The alternative is made in the editor with its name, factor and lag. Its input record is
		// given by parts in the Time-Series tab, and then it is saved and the Model tab shown
		// again.
		return List.of("dmenu:Alternative/New", "field:Name:=" + name, "button:OK", "field:Factor:=" + factor, "field:Lag (minutes):=" + lag,
				"button:Time-Series", "cell:Input|DSS File=shared/input.dss|Part A=SAMPLE|Part B=GAGE|Part C=FLOW|Part E=1HOUR|Part F=OBS",
				"dmenu:Alternative/Save", "button:Model");
	}

	/** The times of the New Simulation dialog, at noon. */
	private static List<String> times(String lookback, String start, String end)
	{
		// The three dates, then the three time fields, each set to 1200.
		return List.of("field:Lookback Date=" + lookback, "field:Start Date=" + start, "field:End Date=" + end, "field:Time#1=1200",
				"field:Time#2=1200", "field:Time#3=1200");
	}

	/** Watershed W1 in the Simulation mode, Run1 and Run2 made and S1 of both open. */
	private List<String> start()
	{
		// "accept" comes before the watershed steps.
		return steps(List.of("accept"), simulation(_dir.resolve("loc")).toArray(new String[0]));
	}

	/** A new watershed W1 in the location, in the Simulation mode, Run1 and Run2 made and S1 of both open. */
	static List<String> simulation(Path location)
	{
		// The watershed step gives the location, the name W1 and two further values, then the mode
		// is switched and the New Simulation dialog and alternative editor are opened.
		List<String> steps = new ArrayList<>(List.of("watershed:" + location + ",W1,1,0", "mode:Simulation",
				"menu:Simulation/New", "window:CreateSimulationDialog", "button:New...", "window:HecAlternativeEditor"));
		steps.addAll(alternative("Run1", "2", "60"));
		steps.addAll(alternative("Run2", "0.5", "0"));
		// Closing the editor returns to the simulation dialog, which is given the name S1 and its
		// description.
		steps.addAll(List.of("dmenu:Alternative/Close", "field:Name=S1", "field:Description=Both runs"));
		steps.addAll(times("01JAN2020", "02JAN2020", "03JAN2020"));
		// Both runs are ticked, and after OK the "sim" step prints the SIM line.
		steps.addAll(List.of("tick:Run1", "tick:Run2", "button:OK", "sim"));
		return steps;
	}

	private String read(String path) throws Exception
	{
		return Files.readString(_w.resolve(path));
	}

	@Test
	void simulationsAreMadeOpenedEditedShownAndDeletedAndAnExistingNameIsRefused() throws Exception
	{
		// A second New reuses the name S1 and is refused; it is renamed S2 with Run2 only. Then S2
		// is closed, reopened, edited to end on 04JAN2020 and saved. The info and manager windows
		// are shown, and finally S1 is deleted from the chooser.
		String out = drive(steps(start(), "menu:Simulation/New", "window:CreateSimulationDialog", "field:Name=S1", "field:Lookback Date=01JAN2020",
				"field:Start Date=02JAN2020", "field:End Date=03JAN2020", "tick:Run2", "button:OK", "pane:OK", "field:Name=S2", "button:OK", "sim", "status",
				"menu:Simulation/Close", "sim", "menu:Simulation/Open", "window:ManagerChooser", "button:Open", "sim", "menu:Simulation/Re-Open/S2",
				"sim", "menu:Simulation/Edit", "window:CreateSimulationDialog", "field:End Date=04JAN2020", "button:OK", "sim",
				"menu:Simulation/Save", "menu:Simulation/Info", "window:WorkspaceInfoDialog", "button:Close", "key:ctrl alt released M",
				"pane:Simulation", "window:ManagerInfoDialog", "button:Map Manager Info", "window:MapInfoDialog", "button:Close",
				"menu:Simulation/Delete", "window:ManagerChooser", "sort:S1", "row:S1", "button:Delete", "pane:Yes", "sim", "quit"));
		assertTrue(out.contains("SIM S1 active=null runs=Run1,Run2,\n"), out);
		assertTrue(out.contains("PANE Simulation Period S1 already exists.  Please enter a new name\n"), out);
		// Closing S2 leaves no simulation open.
		assertTrue(out.contains("SIM S2 active=null runs=Run2,\nSTATUS Loading Simulation...\nSIM null active=null runs=\n"), out);
		assertTrue(out.contains("WINDOW ManagerChooser Open Simulation\n") && out.contains("SIM S1 active=null runs=Run1,Run2,\nSIM S2 active=null runs=Run2,\n"), out);
		assertTrue(out.contains("WINDOW WorkspaceInfoDialog Simulation Information\n") && out.contains("WINDOW ManagerInfoDialog Manager Information for S2\n")
				&& out.contains("WINDOW MapInfoDialog"), out);
		String s2 = read("client/S2.simperiod");
		// The edit changed only the end date; the lookback is unchanged.
		assertTrue(s2.contains("FLD=_endDate\nSTR=04JAN20,") && s2.contains("FLD=_lookbackDate\nSTR=01JAN20,"), s2);
		assertTrue(Files.exists(_w.resolve("client/S2/client/Run2------.simrun")) && Files.exists(_w.resolve("client/S2/simulation.dss")));
		// Deleting S1 removes both its period file and its folder.
		assertFalse(Files.exists(_w.resolve("client/S1.simperiod")) || Files.exists(_w.resolve("client/S1")));
		String wksp = read("client/client.wksp");
		assertTrue(wksp.contains("Manager=hec.model.SimulationPeriod|") && wksp.contains("|client/S2.simperiod|S2\n") && !wksp.contains("S1"), wksp);
		// The recent-simulation entry in the user's properties points at S2.
		assertTrue(Files.readString(_dir.resolve("home/.hec/HECProperties.properties")).contains("W1.0=" + _w + "/client/S2.simperiod|S2"));
	}

	@Test
	void openWatershedListsTheWatershedsOfTheLocationOnly() throws Exception
	{
		// The global properties list the loc folder as the one watershed directory.
		Files.writeString(_dir.resolve("home/.hec/HECGlobalProperties.properties"), "watershed.directory0=" + _dir.resolve("loc")
				+ "\nwatershed.directory0.name=Local\nwatershed.directory.count=1\n");
		String out = drive(steps(start(), "menu:File/Open Watershed", "rows:JDialogLoadWorkspace", "buttons:JDialogLoadWorkspace:Cancel", "quit"));
		// not the simulation's nor the models' own workspaces under W1
		assertEquals(List.of("ROW W1|W1"), Arrays.stream(out.split("\n")).filter(line -> line.startsWith("ROW ")).toList(), out);
	}

	@Test
	void simulationInfoShowsTheDescriptionOfNewAndOfEdit() throws Exception
	{
		String out = drive(steps(start(), "menu:Simulation/Info", "rows:WorkspaceInfoDialog", "menu:Simulation/Edit", "window:CreateSimulationDialog",
				"field:Description=Run1 and Run2", "button:OK", "sim", "menu:Simulation/Info", "rows:WorkspaceInfoDialog", "menu:Simulation/Save",
				"menu:Simulation/Close", "menu:Simulation/Open", "window:ManagerChooser", "button:Open", "sim", "menu:Simulation/Info",
				"rows:WorkspaceInfoDialog", "quit"));
		assertTrue(out.contains("ROW Name|S1\nROW Description|Both runs\n"), out);
		// Splitting the output on the edited rows and subtracting one gives two. They are seen
		// after the edit and again after reopening the saved simulation.
		assertEquals(2, out.split("ROW Name\\|S1\nROW Description\\|Run1 and Run2\n").length - 1, out);
	}

	@Test
	void aSimulationThatCannotBeSavedIsSavedAsANewName() throws Exception
	{
		// The dir step precedes the edit and save.
		String out = drive(steps(start(), "dir:" + _w.resolve("client/S1.simperiod"), "menu:Simulation/Edit", "window:CreateSimulationDialog",
				"field:End Date=04JAN2020", "button:OK", "menu:Simulation/Save", "window:ManagerChooser", "row:S1", "field:Name:=S1b", "button:Save", "sim",
				"menu:Simulation/Close", "menu:Simulation/Open", "window:ManagerChooser", "row:S1b", "button:Open", "sim", "quit"));
		// S1's file cannot be written (a directory holds its place): Save asks for a new name and saves the simulation under it
		assertTrue(out.contains("WINDOW ManagerChooser Save Simulation\nSIM S1b active=null runs=Run1,Run2,\n"), out);
		assertTrue(out.contains("WINDOW ManagerChooser Open Simulation\nSIM S1b active=null runs=Run1,Run2,\n"), out);
		assertTrue(read("client/S1b.Simulation").contains("FLD=_endDate\nSTR=04JAN20,"), _output);
		assertTrue(read("client/client.wksp").contains("|client/S1b.Simulation|S1b\n"), _output);
		// The directory is still in its place after the save under the new name.
		assertTrue(Files.isDirectory(_w.resolve("client/S1.simperiod")));
	}

	@Test
	void alternativesAreEditedAndMadeActiveTheScriptListSavesAScriptOfTheModeAndAWrongInputRecordIsRefused() throws Exception
	{
		// Run2 gets factor 3, and its Part C is cleared, so the save is refused. The part is then
		// restored and saved. The active run is set to Run2 and then to Run1, and a new script is
		// saved from the script list.
		String out = drive(steps(start(), "menu:Alternative/Edit", "window:HecAlternativeEditor", "row:Run2", "field:Factor:=3",
				"button:Time-Series", "cell:Input|Part C=", "dmenu:Alternative/Save", "pane:OK", "cell:Input|Part C=FLOW", "dmenu:Alternative/Save",
				"dmenu:Alternative/Close", "menu:Edit/Set Active Alternative", "window:SelectActiveRunDialog", "select:Run2", "button:OK", "sim",
				"menu:Edit/Set Active Alternative", "window:SelectActiveRunDialog", "select:Run1", "button:OK", "sim",
				"menu:Edit/Script List", "window:ScriptEditorDialog", "dmenu:File/New", "field:Label:=runs", "field:Description:=Lists the runs",
				"dmenu:File/Save", "dmenu:File/Close", "quit"));
		assertTrue(out.contains("PANE Please enter the input DSS file and the pathname parts of its record in the Time-Series tab.\n"), out);
		// The active run follows each choice, Run2 and then Run1.
		assertTrue(out.contains("SIM S1 active=Run2 runs=Run1,Run2,\nWINDOW SelectActiveRunDialog Select Active Alternative\nSIM S1 active=Run1 runs=Run1,Run2,\n"), out);
		String run2 = read("supplemental/Run2------.supalt");
		// The stored input path has an empty D part.
		assertTrue(run2.contains("FLD=_factor\nD=3.0") && run2.contains("STR=/SAMPLE/GAGE/FLOW//1HOUR/OBS/"), run2);
		assertTrue(read("supplemental/Run1------.supalt").contains("FLD=_factor\nD=2.0"));
		assertTrue(read("client/Run2------.simrun").contains("STR=Run2\n"));
		// the script editor opened at the mode's folder, where its new script is saved
		assertTrue(out.contains("WINDOW ScriptEditorDialog Script Editor\n"), out);
		assertTrue(read("scripts/Modules/Simulation/runs.py").contains("# name=runs\n"), _output);
	}

	@Test
	void theScriptEditorsBrowseButtonOpensAScriptOfTheWatershed() throws Exception
	{
		// The watershed's scripts folder holds hello.py. missing.py is tried first.
		Files.createDirectories(_w.resolve("scripts"));
		Files.writeString(_w.resolve("scripts/hello.py"), "print('hello')\n");
		String out = drive(List.of("accept", "watershed:" + _dir.resolve("loc") + ",W1,1,0", "mode:Simulation", "menu:Edit/Script List",
				"window:ScriptEditorDialog", "dmenu:File/New", "button:...", "window:RmiFileDialog", "field:File name:=missing.py",
				"buttons:RmiFileDialog:OK", "button:...", "window:RmiFileDialog", "field:File name:=hello.py",
				"buttons:RmiFileDialog:OK", "texts:ScriptEditorDialog", "quit"));
		// "..." beside the file name opens the script chosen in the watershed's scripts folder into the editor; a missing
		// name leaves the editor as Cancel does
		assertTrue(out.contains("WINDOW RmiFileDialog Open Script File\n") && !_output.contains("Exception"), _output);
		// The TEXT line shows the file's newline as the characters \n.
		assertTrue(out.contains("TEXT print('hello')\\n\n") && out.contains("hello.py\n"), out);
	}

	/** The values of the record in the simulation's DSS file. */
	private double[] values(String pathname)
	{
		hec.heclib.dss.DssDataManager dss = new hec.heclib.dss.DssDataManager();
		// Only S1's simulation file is read.
		dss.setDSSFileName(_w.resolve("client/S1/simulation.dss").toString());
		hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
		// Undefined start and end times are passed, and a status of 0 is required before the
		// values are used.
		assertEquals(0, dss.readTimeSeries(pathname, hec.heclib.util.HecTime.UNDEFINED_TIME, hec.heclib.util.HecTime.UNDEFINED_TIME, tsc, false));
		return tsc.values;
	}

	@Test
	void runsAreComputedIntoTheSimulationsDssFileWithTheirLogsAndAnEndBeforeTheStartIsRefused() throws Exception
	{
		// With this property set, the run logs are written as HTML files.
		Files.writeString(_dir.resolve("home/.hec/HECProperties.properties"), "client.useHtmlForLogs=true\n");
		// An end date before the start is refused, and Cancel keeps the old one. Run1 is computed,
		// then Run2 is computed plainly, forced with ctrl, and plainly once more.
		String out = drive(steps(start(), "menu:Simulation/Edit", "window:CreateSimulationDialog", "field:End Date=01JAN2020", "button:OK",
				"pane:OK", "button:Cancel", "tree:Run1/Set As Active", "mouse:Compute Run1", "window:RMIProgressDialog", "idle", "button:Close",
				"tree:Run2/Set As Active", "mouse:Compute Run2", "idle", "button:Close", "mouse:ctrl+Compute Run2", "idle", "button:Close",
				"mouse:Compute Run2", "idle", "button:Close", "quit"));
		assertTrue(out.contains("PANE Simulation End Date must be after Start Date\n"), out);
		assertTrue(out.contains("WINDOW RMIProgressDialog W1-Run1\n"), out);
		// The cancelled edit left the end at 03JAN20 1200.
		assertTrue(read("client/S1.simperiod").contains("FLD=_endDate\nSTR=03JAN20,1200"));
		// Run1: twice the input an hour before, from the lookback (01Jan2020 1200, input 68) hourly to the end
		double[] run1 = values("/SAMPLE/GAGE/FLOW//1HOUR/Run1------0/");
		// The count is hourly from the lookback at 01JAN 1200 to the end at 03JAN 1200: 48 hours
		// plus the first, which gives 49.
		assertEquals(49, run1.length);
		// With a 60-minute lag, the first value takes the input at 1100, so 2 × 68 = 136.
		assertEquals(136, run1[0], 1e-9);
		assertEquals(2 * 74, run1[1], 1e-9);
		double[] run2 = values("/SAMPLE/GAGE/FLOW//1HOUR/Run2------0/");
		// Run2 has no lag, so its first value takes the 1200 input: 0.5 × 74 = 37.
		assertEquals(37, run2[0], 1e-9);
		String log1 = read("client/S1/client/Run1------0.html");
		assertTrue(log1.startsWith("<HTML>") && log1.contains("client: wrote 49 values to /SAMPLE/GAGE/FLOW//1HOUR/Run1------0/"), log1);
		// the last compute of Run2 was not forced and nothing had changed since the forced one
		String log2 = read("client/S1/client/Run2------0.html");
		assertTrue(log2.contains("client: Run2------0 has not changed since its last compute; not computed") && !log2.contains("wrote"), log2);
		// each model's compute time is kept under its program and alternative; the forced compute cleared Run1's
		String sim = read("client/S1.simperiod");
		// (?s) lets .* cross lines. Run1's stored time must be 0 and Run2's a positive number.
		assertTrue(sim.matches("(?s).*STR=client:Run1------\\d+:0\n.*") && sim.matches("(?s).*STR=client:Run2------\\d+:[1-9]\\d*\n.*"), sim);
	}

	@Test
	void theModuleOptionsReloadTheLastSimulationForceRecomputesAndReuseTheComputeDialog() throws Exception
	{
		// Four options are set, saved with OK, and then Run1 is computed twice.
		drive(steps(start(), "menu:Tools/Options", "window:OptionDialog", "button:Simulation", "button:Reload Last Simulation on Startup",
				"button:Compute Button Forces Recompute", "button:Re-Use Compute Dialog", "button:OK", "tree:Run1/Set As Active",
				"mouse:Compute Run1", "idle", "mouse:Compute Run1", "idle", "quit"));
		String props = Files.readString(_dir.resolve("home/.hec/HECProperties.properties"));
		assertTrue(props.contains("SimulationModule.reloadLastSim=true") && props.contains("SimulationModule.forceRecompute=true")
				&& props.contains("SimulationModule.reuseComputeDialog=true") && props.contains("SimulationModule.dontSaveTreeState=false"), props);
		// both presses computed (the second in the dialog still showing), each forced to recompute the model
		assertEquals(2, _output.split("recomputeAll=true").length - 1, _output);
		// Both computes passed doCompute=true for the same run and key.
		assertEquals(2, _output.split("ComputeInfo: program=client run=Run1------0 key=Run1------0 position=1 input=0 doCompute=true").length - 1, _output);
		assertTrue(read("client/S1/client/Run1------0.log").contains("client: wrote 49 values"));
		// A second child JVM with the same home and preferences has no start steps. The reload
		// option brings back S1 with Run1 active.
		String out = drive(List.of("menu:File/1", "mode:Simulation", "sim", "quit"));
		assertTrue(out.contains("SIM S1 active=Run1 runs=Run1,Run2,\n"), out);
	}

	@Test
	void theDataViewerOpensOnTheSimulationsDssFileWithItsPlugIns() throws Exception
	{
		// The viewer is opened on S1, then on a new S2 with Run2 only, and then with no simulation
		// open.
		String out = drive(steps(start(), "menu:Tools/HEC-DSSVue", "viewer", "menu:Simulation/New", "window:CreateSimulationDialog", "field:Name=S2",
				"field:Lookback Date=01JAN2020", "field:Start Date=02JAN2020", "field:End Date=03JAN2020", "tick:Run2", "button:OK", "sim",
				"menu:Tools/HEC-DSSVue", "viewer", "menu:Simulation/Close", "menu:Tools/HEC-DSSVue", "viewer", "quit"));
		// S1's file holds the sample flow, in upper case.
		assertTrue(out.contains("VIEWER file=" + _w + "/client/S1/simulation.dss records=" + SampleDssFile.FLOW.toUpperCase() + ","), out);
		assertTrue(out.contains("VIEWER file=" + _w + "/client/S2/simulation.dss records=/SAMPLE/GAGE/FLOW/"), out);
		// With no simulation open, the viewer has no file and no records.
		assertTrue(out.contains("VIEWER file= records= items="), out);
		// The viewer's plug-ins include Find Peaks.
		assertTrue(out.contains("|Find Peaks|"), out);
	}

	@Test
	void theRunManagerComputesRunsStopsAndShowsALog() throws Exception
	{
		// Run2's log path is used both to wait for the compute and to delete the log before the
		// stopped compute.
		Path log2 = _w.resolve("client/S1/client/Run2------0.log");
		// Compute computes both runs, and the await waits for Run2's log. After viewing Run1's
		// log, Run2's log is deleted. Force Recompute is then pressed, followed at once by Cancel
		// All.
		String out = drive(steps(start(), "menu:Simulation/Run Manager", "window:SimRunManagerWindow", "rows:SimRunManagerWindow", "button:Compute",
				"await:" + log2, "wait:1500", "rows:SimRunManagerWindow", "row:Run1", "button:View Log", "window:RmiTextFileReaderJDialog",
				"delete:" + log2, "button:Force Recompute", "buttons:SimRunManagerWindow:Compute|Cancel All", "wait:1500", "quit"));
		assertTrue(out.contains("WINDOW RmiTextFileReaderJDialog Run1------0.log\n"), out);
		// the Computed column: none before the compute, then each run's compute time
		assertTrue(out.contains("ROW true|Run1||Hasn't Been Computed\nROW true|Run2||Hasn't Been Computed\n"), out);
		// A computed row ends in a time: three letters, two digits, hh:mm:ss, a zone and a
		// four-digit year.
		assertTrue(out.matches("(?s).*ROW true\\|Run1\\|\\|\\w{3} \\d\\d \\d\\d:\\d\\d:\\d\\d \\S+ \\d{4}\nROW true\\|Run2\\|\\|\\w{3} \\d\\d .*"), out);
		assertTrue(read("client/S1/client/Run1------0.log").contains("client: wrote 49 values"));
		assertEquals(49, values("/SAMPLE/GAGE/FLOW//1HOUR/Run2------0/").length);
		// stopped before the second run: it was computed once only, and its log is not written again
		assertEquals(1, _output.split("computeRun: run=Run2 ").length - 1, _output);
		assertFalse(Files.exists(log2));
	}

	@Test
	void runsAndTrialsAreWorkedFromTheirPopupMenus() throws Exception
	{
		// The base alternative gets factor 5, and Replace From Base copies it into S1. The base is
		// then set to 7, and Save to Base is first pressed with no row ticked, which is refused,
		// then with the row ticked, which writes S1's 5 back. Trials are made, computed, renamed,
		// deleted and accepted, and Run2 is moved up.
		String out = drive(steps(start(), "menu:Alternative/Edit", "window:HecAlternativeEditor", "row:Run1", "field:Factor:=5",
				"dmenu:Alternative/Save", "dmenu:Alternative/Close", "tree:Run1/Replace From Base", "window:CopySimulationRunDataDialog",
				"tick:client", "button:OK", "menu:Alternative/Edit", "window:HecAlternativeEditor", "row:Run1", "field:Factor:=7",
				"dmenu:Alternative/Save", "dmenu:Alternative/Close", "tree:Run1/Save to Base", "window:CopySimulationRunDataDialog", "button:OK",
				"pane:OK", "tick:client", "button:OK", "tree:Run1/Set As Active", "sim", "tree:Run1/New Trial", "window:CreateTrialRunDialog",
				"button:OK", "sim", "tree:1: client trial Run1------1/Compute", "wait:2000", "button:Close",
				"tree:1: client trial Run1------1/Rename Trial", "window:RenameDlg", "field:Name:=Trial A", "button:OK", "sim",
				"tree:Run1/New Trial", "window:CreateTrialRunDialog", "button:OK", "sim", "tree:2: client trial Run1------2/Delete Trial",
				"pane:Yes", "sim", "tree:1: Trial A/Set As Active", "tree:1: Trial A/Accept", "pane:Yes", "pane:OK", "sim", "tree:Run2/Move Up",
				"sim", "quit"));
		// S1's copy has factor 5 from Replace From Base.
		assertTrue(read("client/S1/supplemental/Run1------0.supalt").contains("FLD=_factor\nD=5.0"));
		// The base has 5, not the 7 it was given, because Save to Base wrote S1's copy over it.
		assertTrue(read("supplemental/Run1------.supalt").contains("FLD=_factor\nD=5.0"));
		assertTrue(out.contains("PANE No rows selected to save\n"), out);
		assertTrue(out.contains("SIM S1 active=Run1 runs=Run1,Run2,\nWINDOW CreateTrialRunDialog Create Trial Run\n"
				+ "SIM S1 active=client trial Run1------1 runs=Run1,client trial Run1------1,Run2,\n"), out);
		assertTrue(out.contains("SIM S1 active=Trial A runs=Run1,Trial A,Run2,\n"), out);
		assertTrue(out.contains("SIM S1 active=client trial Run1------2 runs=Run1,Trial A,client trial Run1------2,Run2,\n"
				+ "PANE Ok to Delete Trial 2: client trial Run1------2\nSIM S1 active=Run1 runs=Run1,Trial A,Run2,\n"), out);
		// Once accepted, the trial stays active but leaves the run list. Move Up then puts Run2
		// before Run1.
		assertTrue(out.contains("PANE Trial Trial A accepted\nSIM S1 active=Trial A runs=Run1,Run2,\nSIM S1 active=Trial A runs=Run2,Run1,\n"), out);
		// the trial computed under its key; once accepted, its key is the run's
		assertEquals(49, values("/SAMPLE/GAGE/FLOW//1HOUR/Run1------1/").length);
		assertTrue(Files.exists(_w.resolve("client/S1/client/client_trial_Run1------1.log")));
		String run1 = read("client/S1/client/Run1------.simrun");
		assertTrue(run1.contains("FLD=_name\nSTR=Run1------1\n"), run1);
	}

	@Test
	void editRunChangesTheRunsFactorForTheNextCompute() throws Exception
	{
		// Edit Run changes S1's copy of Run1 to factor 3 before the compute.
		String out = drive(steps(start(), "tree:Run1/Set As Active", "tree:Run1/Edit Run", "window:SupplementalAltArgsJDialog", "field:Factor:=3",
				"button:OK", "mouse:Compute Run1", "idle", "button:Close", "quit"));
		assertTrue(out.contains("WINDOW SupplementalAltArgsJDialog Program Arguments of Run1------0\n"), out);
		assertTrue(read("client/S1/supplemental/Run1------0.supalt").contains("FLD=_factor\nD=3.0"), _output);
		// The base alternative keeps factor 2.
		assertTrue(read("supplemental/Run1------.supalt").contains("FLD=_factor\nD=2.0"));
		// three times the input an hour before (68 at the lookback's first hour, then 74)
		double[] run1 = values("/SAMPLE/GAGE/FLOW//1HOUR/Run1------0/");
		assertEquals(3 * 68, run1[0], 1e-9);
		assertEquals(3 * 74, run1[1], 1e-9);
	}

	@Test
	void deleteTrialTakesTheTrialAndItsAlternativesOutOfTheSimulationsWorkspaces() throws Exception
	{
		// The trial's Edit Run is opened and cancelled, then the trial is deleted.
		String out = drive(steps(start(), "tree:Run1/Set As Active", "tree:Run1/New Trial", "window:CreateTrialRunDialog", "button:OK", "sim",
				"tree:1: client trial Run1------1/Edit Run", "window:SupplementalAltArgsJDialog", "button:Cancel",
				"tree:1: client trial Run1------1/Delete Trial", "pane:Yes", "sim", "quit"));
		// the trial's Edit Run shows the trial's own copy of the program's alternative
		assertTrue(out.contains("WINDOW SupplementalAltArgsJDialog Program Arguments of _Run1------1-\n"), out);
		assertTrue(out.contains("PANE Ok to Delete Trial 1: client trial Run1------1\nSIM S1 active=Run1 runs=Run1,Run2,\n"), out);
		String client = read("client/S1/client/client.wksp");
		// S1's client workspace keeps Run1's own entry and no trace of the trial.
		assertTrue(client.contains("|client/Run1------0.malt|") && !client.contains("trial") && !client.contains("_Run1------1-"), client);
		String supplemental = read("client/S1/supplemental/supplemental.wksp");
		assertTrue(supplemental.contains("|supplemental/Run1------0.supalt|") && !supplemental.contains("_Run1------1-"), supplemental);
	}

	@Test
	void deleteTrialTakesAnOlderTrial() throws Exception
	{
		// Two trials are made. The first is deleted while the second is active.
		String out = drive(steps(start(), "tree:Run1/Set As Active", "tree:Run1/New Trial", "window:CreateTrialRunDialog", "button:OK",
				"tree:Run1/New Trial", "window:CreateTrialRunDialog", "button:OK", "sim", "tree:1: client trial Run1------1/Delete Trial", "pane:Yes",
				"sim", "quit"));
		assertTrue(out.contains("PANE Ok to Delete Trial 1: client trial Run1------1\nSIM S1 active=client trial Run1------2 runs=Run1,client trial Run1------2,Run2,\n"), out);
		String client = read("client/S1/client/client.wksp");
		assertTrue(client.contains("_Run1------2-") && !client.contains("_Run1------1-"), client);
	}

	@Test
	void anAlternativesInputIsPlottedTabulatedShownAndPickedAndAMissingRecordIsReported() throws Exception
	{
		// A stage record in FEET is added to the input file beside the flow.
		hec.io.TimeSeriesContainer stage = SampleDssFile.flow();
		stage.fullName = "/SAMPLE/GAGE/STAGE/01JAN2020/1HOUR/OBS/";
		stage.units = "FEET";
		SampleDssFile.write(_w.resolve("shared/input.dss").toString(), stage);
		List<String> steps = new ArrayList<>(List.of("accept", "watershed:" + _dir.resolve("loc") + ",W1,1,0", "mode:Simulation",
				"menu:Alternative/Edit", "window:HecAlternativeEditor"));
		steps.addAll(alternative("Run1", "2", "60"));
		// The input row is plotted, tabulated, shown and opened in the viewer. Part F is then
		// changed to REV, which has no record, so the plot is refused. The stage record is picked
		// from the DSS list, saved and tabulated again.
		String out = drive(steps(steps, "button:Time-Series", "row:Input", "button:Plot", "button:Tabulate", "shown", "dclick:Input", "viewer",
				"cell:Input|Part F=REV", "button:Plot", "pane:OK", "button:Select DSS Path...", "pick:DSSListSelector|" + stage.fullName,
				"buttons:DSSListSelector:Set Pathname", "dmenu:Alternative/Save", "button:Tabulate", "shown", "quit"));
		// One curve, and 72 hourly rows starting at 01JAN2020 0100 with a first value of 50.0 CFS.
		assertTrue(out.contains("PLOT '' curves=1\nTABLE rows=72 | Date / Time 01JAN2020, 0100 | " + SampleDssFile.FLOW + " (CFS) 50.0\n"), out);
		assertTrue(out.contains("VIEWER file=" + _w + "/shared/input.dss records=" + SampleDssFile.FLOW + ", items="), out);
		assertTrue(out.contains("PANE Failed to find Data for /SAMPLE/GAGE/FLOW//1HOUR/REV/\n"), out);
		assertTrue(out.contains("TABLE rows=72 | Date / Time 01JAN2020, 0100 | " + stage.fullName + " (FEET) 50.0\n"), out);
		String run1 = read("supplemental/Run1------.supalt");
		// The picked path is stored with its D part empty.
		assertTrue(run1.contains("STR=shared/input.dss\n") && run1.contains("STR=/SAMPLE/GAGE/STAGE//1HOUR/OBS/\n"), run1);
	}

	@Test
	void theMapHoldsTheActiveRun() throws Exception
	{
		// These steps print the map layers from the manager info window. They are run once for
		// each active run.
		List<String> mapInfo = List.of("key:ctrl alt released M", "pane:Simulation", "window:ManagerInfoDialog", "button:Map Manager Info",
				"rows:MapInfoDialog", "buttons:MapInfoDialog:Close", "buttons:ManagerInfoDialog:Close");
		List<String> steps = steps(start(), "menu:Edit/Set Active Alternative", "window:SelectActiveRunDialog", "select:Run1", "button:OK", "sim");
		steps.addAll(mapInfo);
		steps.addAll(List.of("menu:Edit/Set Active Alternative", "window:SelectActiveRunDialog", "select:Run2", "button:OK", "sim"));
		steps.addAll(mapInfo);
		steps.add("quit");
		String out = drive(steps);
		// the map info lists the map's layers: the simulation's stream alignment and the active run
		for (String run : List.of("Run1", "Run2"))
		{
			assertTrue(out.contains("SIM S1 active=" + run + " runs=Run1,Run2,\n"), out);
			assertTrue(out.contains("|hec.model.StreamAlignment|0|") && out.contains("\nROW " + run + "||" + _w + "/client/S1/client/" + run
					+ "------.simrun|hec.client.HecSimulationRun|"), out);
		}
		// After Run2 is made active, no Run1 row follows.
		assertFalse(out.substring(out.indexOf("active=Run2")).contains("ROW Run1|"), out);
	}
}

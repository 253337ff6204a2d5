/*
 * Drives the File menu workspace jobs end to end. Most tests write watershed files under a
 * temporary home, run WorkspaceDriver with a list of scripted steps, and then check both the text
 * it prints and the files it leaves behind. Before each test, the client's single watershed
 * directory is pointed at the loc folder, so every workspace file lives at
 * loc/base/<name>/<name>.wksp. Steps such as menu:, row:, press:, answer:, fields: and wait: are
 * replayed in order, so an answer: must come after the step that raises its dialog. The output
 * after a state step is searched for WKSP= and RECENT= lines.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The workspace jobs of the File menu, each run by WorkspaceDriver in a client JVM of its own with one watershed location. */
class WorkspaceJobsTest
{
	/**
	 * JUnit gives a fresh directory for each test, and it is passed to the driver as the home
	 * whose .hec folder holds the properties the client reads and writes.
	 */
	@TempDir
	Path _home;
	/**
	 * Set in location() but not created there; write() or the client makes the folders beneath it.
	 */
	Path _loc;

	@BeforeEach
	void location() throws Exception
	{
		_loc = _home.resolve("loc");
		// The global properties register exactly one watershed directory, named Local, at _loc,
		// and the count of 1 must agree with the single directory0 entries.
		Files.createDirectories(_home.resolve(".hec"));
		Files.writeString(_home.resolve(".hec/HECGlobalProperties.properties"), "watershed.directory0=" + _loc
				+ "\nwatershed.directory0.name=Local\nwatershed.directory.count=1\n");
	}

	private String drive(String... args) throws Exception
	{
		// Returns the driver's captured output, which the assertions search.
		return WorkspaceDriver.drive(_home, args);
	}

	private String wksp(String name) throws Exception
	{
		// Throws if the client never wrote this watershed's workspace file.
		return Files.readString(_loc.resolve("base/" + name + "/" + name + ".wksp"));
	}

	@Test
	void newWatershedsOpenInTurnAndAnEmptyOrExistingNameIsRefused() throws Exception
	{
		// The first new: has an empty name and is refused with a dialog. Creating Alpha a second
		// time is refused because it already exists. Exit then answers No to the prompt it raises.
		String out = drive("new:", "answer:OK", "new:Alpha", "wait:Alpha", "new:Beta", "wait:Beta", "new:Alpha",
				"answer:OK", "state", "menu:Exit", "answer:No");
		assertTrue(out.contains("ANSWERED=Please enter a name for the watershed."), out);
		assertTrue(out.contains("ANSWERED=hec.lang.WorkspaceExistsException: Watershed Alpha already exists"), out);
		// Beta, created last, is the open watershed and heads the recent list.
		assertTrue(out.contains("WKSP=Beta\nRECENT=1 Beta,2 Alpha\n"), out);
		// A new watershed gets a generated description with UnitSystem 1 and GmtOffset 0, which
		// differ from the 2 and -8 that write() puts on disk.
		assertTrue(wksp("Alpha").startsWith("WorkspaceName=Alpha\nWorkspaceDescription=The Alpha watershed\nUnitSystem=1\nGmtOffset=0\n"));
		assertTrue(wksp("Beta").startsWith("WorkspaceName=Beta\n"));
		// The refused empty name must leave no nameless .wksp file behind.
		assertFalse(Files.exists(_loc.resolve("base/.wksp")));
		String props = Files.readString(_home.resolve(".hec/HECProperties.properties"));
		// The recent list is stored in the per-user properties, with the newest at index 0.
		assertTrue(props.contains("lastWorkspaceName0=Beta") && props.contains("lastWorkspaceName1=Alpha"), props);
	}

	/**
	 * Creates a watershed on disk with a description built from its name, UnitSystem 2 and
	 * GmtOffset -8.
	 */
	private void write(String name) throws Exception
	{
		Files.createDirectories(_loc.resolve("base/" + name));
		Files.writeString(_loc.resolve("base/" + name + "/" + name + ".wksp"), "WorkspaceName=" + name
				+ "\nWorkspaceDescription=The " + name + " watershed\nUnitSystem=2\nGmtOffset=-8\n");
	}

	@Test
	void openFromTheDialogTheRecentListTheFileChooserAndAtStart() throws Exception
	{
		write("Alpha");
		write("Beta");
		// Opens Alpha, then Beta from the dialog, then Alpha again through its recent-list entry
		// "2 Alpha". A press:Close follows each open from the dialog.
		String out = drive("menu:Open Watershed...", "row:Alpha", "wait:Alpha", "state", "press:Close",
				"menu:Open Watershed...", "row:Beta", "wait:Beta", "state", "press:Close", "menu:2 Alpha", "wait:Alpha",
				"state", "menu:Exit");
		assertTrue(out.contains("WKSP=Alpha\nRECENT=1 Alpha\n"), out);
		assertTrue(out.contains("WKSP=Beta\nRECENT=1 Beta,2 Alpha\n"), out);
		// Opening from the recent list moves Alpha back to the top.
		assertTrue(out.contains("WKSP=Alpha\nRECENT=1 Alpha,2 Beta\n"), out);

		// Appending client.loadLastWatershed=true makes the next start open the most recent
		// watershed, Alpha, with no menu step. That run then opens Beta through the file chooser
		// by its .wksp path.
		Files.writeString(_home.resolve(".hec/HECGlobalProperties.properties"), "client.loadLastWatershed=true\n",
				java.nio.file.StandardOpenOption.APPEND);
		out = drive("-DNO_PREDEFINED_WKSP=true", "wait:Alpha", "menu:Open Watershed...",
				"choose:" + _loc.resolve("base/Beta/Beta.wksp"), "wait:Beta", "state", "menu:Exit");
		assertTrue(out.contains("WKSP=Beta\nRECENT=1 Beta,2 Alpha\n"), out);
	}

	@Test
	void theWatershedFileChooserKeepsFolderShortcutsAcrossStarts() throws Exception
	{
		write("Beta");
		Path beta = _loc.resolve("base/Beta");
		// Adds the Beta folder as a shortcut. The folder: step with no path then prints the
		// chooser's current folder and its shortcuts before Cancel.
		String out = drive("-DNO_PREDEFINED_WKSP=true", "menu:Open Watershed...", "folder:" + beta, "press:Add", "folder:", "press:Cancel", "menu:Exit");
		assertTrue(out.contains("FOLDER=" + beta + " SHORTCUTS=Beta\n"), out);
		// A fresh client JVM still has the shortcut: choosing it lands in the Beta folder, Remove
		// drops it, and the second print shows an empty shortcut list while the folder is kept.
		out = drive("-DNO_PREDEFINED_WKSP=true", "menu:Open Watershed...", "shortcut:Beta", "folder:", "press:Remove", "folder:",
				"choose:" + beta.resolve("Beta.wksp"), "wait:Beta", "menu:Exit");
		assertTrue(out.contains("FOLDER=" + beta + " SHORTCUTS=Beta\nFOLDER=" + beta + " SHORTCUTS=\n"), out);
	}

	@Test
	void saveWritesTheChangedExtentsAndCloseAsksFirst() throws Exception
	{
		write("Alpha");
		write("Beta");
		// Alpha's extents are edited and saved before switching away. Beta's are edited but Exit
		// is answered No, so only Alpha's file gains an Extents line.
		String out = drive("menu:Open Watershed...", "row:Alpha", "wait:Alpha", "press:Close", "click:Geographic Extents",
				"fields:1|4|3|2", "press:OK", "menu:Save Watershed", "menu:Open Watershed...", "row:Beta", "wait:Beta",
				"press:Close", "click:Geographic Extents", "fields:5|8|7|6", "press:OK", "menu:Exit", "answer:No");
		assertTrue(out.contains("ANSWERED=Save changes to Beta?"), out);
		// The four fields are stored as doubles in entry order, so 1|4|3|2 becomes
		// 1.0,4.0,3.0,2.0.
		assertTrue(wksp("Alpha").contains("\nExtents=1.0,4.0,3.0,2.0\n"), wksp("Alpha"));
		assertFalse(wksp("Beta").contains("Extents"), wksp("Beta"));

		// The second run repeats Beta's edit and answers Yes, so the extents are written on exit.
		out = drive("menu:Open Watershed...", "row:Beta", "wait:Beta", "press:Close", "click:Geographic Extents",
				"fields:5|8|7|6", "press:OK", "menu:Exit", "answer:Yes");
		assertTrue(out.contains("ANSWERED=Save changes to Beta?"), out);
		assertTrue(wksp("Beta").contains("\nExtents=5.0,8.0,7.0,6.0\n"), wksp("Beta"));
	}

	@Test
	void exportCopiesTheWatershedAndAsksBeforeOverwriting() throws Exception
	{
		write("Alpha");
		write("Beta");
		Path out = _home.resolve("out");
		// The first export has an empty folder field and is refused; the retry writes Copy.wksp
		// into out. Exporting Beta under the same name is answered No at the overwrite prompt and
		// cancelled, and Beta is then exported as Other.
		String log = drive("-DHasWatershedExport=true", "menu:Open Watershed...", "row:Alpha", "wait:Alpha", "press:Close",
				"menu:Export Watershed...", "fields:Copy|", "press:OK", "answer:OK", "fields:Copy|" + out, "press:OK",
				"menu:Open Watershed...", "row:Beta", "wait:Beta", "press:Close", "menu:Export Watershed...",
				"fields:Copy|" + out, "press:OK", "answer:No", "press:Cancel", "menu:Export Watershed...",
				"fields:Other|" + out, "press:OK", "menu:Exit");
		assertTrue(log.contains("ANSWERED=Please select a Watershed Folder"), log);
		assertTrue(log.contains("ANSWERED=Watershed File already exists. Do you want to overwrite it?"), log);
		// Export renames the workspace but keeps the source's description, so Copy.wksp still
		// carries Alpha's text.
		assertTrue(Files.readString(out.resolve("Copy.wksp")).startsWith("WorkspaceName=Copy\nWorkspaceDescription=The Alpha"));
		assertTrue(Files.readString(out.resolve("Other.wksp")).startsWith("WorkspaceName=Other\nWorkspaceDescription=The Beta"));
	}

	@Test
	void importedAndAddedMapsAreListedSavedAndListedAgainOnReopening() throws Exception
	{
		write("Alpha");
		// Three 20x10 PNG images are placed in the maps folder, along with one text file.
		Path maps = Files.createDirectories(_loc.resolve("base/Alpha/maps"));
		for (String name : List.of("a.png", "b.png", "c.png"))
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 10, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", maps.resolve(name).toFile());
		Files.writeString(maps.resolve("notes.txt"), "not an image\n");
		// list: prints the files the open dialog shows and layers: prints the layer names. In
		// fields:, a semicolon separates the file names picked in the folder, so Import Image
		// takes two files at once and Add... takes one.
		String out = drive("menu:Open Watershed...", "row:Alpha", "wait:Alpha", "press:Close", "menu:Layers...", "press:Import Image...", "list:",
				"fields:" + maps + "|a.png;b.png", "press:OK", "layers:", "press:Add...", "list:", "fields:" + maps + "|c.png", "press:OK", "layers:",
				"menu:Save Watershed", "menu:Exit");
		// the dialogs open on the maps folder, listing the files their filters take (Add...: All Files)
		assertTrue(out.contains("LIST=a.png,b.png,c.png\n") && out.contains("LIST=a.png,b.png,c.png,layers.lck,notes.txt\n"), out);
		assertTrue(out.contains("LAYERS=a.png,b.png\n") && out.contains("LAYERS=a.png,b.png,c.png\n"), out);
		// Saving writes one Map entry per layer, relative to the watershed folder and in the order
		// the layers were added.
		assertTrue(wksp("Alpha").contains("\nMap=maps/a.png\nMap=maps/b.png\nMap=maps/c.png\n"), wksp("Alpha"));

		// A fresh client JVM must restore all three layers from the saved Map entries.
		out = drive("menu:Open Watershed...", "row:Alpha", "wait:Alpha", "press:Close", "menu:Layers...", "layers:", "menu:Exit");
		assertTrue(out.contains("LAYERS=a.png,b.png,c.png\n"), out);
	}

	@Test
	void theGrowFlagAndManagerOrderAreKeptWithTheWatershed() throws Exception
	{
		write("Alpha");
		// An order: step with a value sets the grow flag and the manager class order before
		// saving. In the second run, order: with no value prints them back.
		drive("menu:Open Watershed...", "row:Alpha", "wait:Alpha", "press:Close", "order:true|hec.model.StreamAlignment,hec.model.SimulationRun",
				"menu:Save Watershed", "menu:Exit");
		String out = drive("menu:Open Watershed...", "row:Alpha", "wait:Alpha", "press:Close", "order:", "menu:Exit");
		assertTrue(out.contains("ORDER=true|hec.model.StreamAlignment,hec.model.SimulationRun\n"), out);
	}

	@Test
	void theRecentListKeepsFiveNewestFirstAndMovesAReopenedOneToTheTop() throws Exception
	{
		List<String> steps = new ArrayList<>();
		// Six watersheds, A to F, are each opened through the dialog in turn.
		for (String name : List.of("A", "B", "C", "D", "E", "F"))
		{
			write(name);
			steps.addAll(List.of("menu:Open Watershed...", "row:" + name, "wait:" + name, "press:Close"));
		}
		// After the six opens, "3 D" is the third recent entry, behind F and E.
		steps.addAll(List.of("state", "menu:3 D", "wait:D", "state", "menu:Exit"));
		String out = drive(steps.toArray(new String[0]));
		// Only five entries are kept, so A, the oldest, has dropped off.
		assertTrue(out.contains("WKSP=F\nRECENT=1 F,2 E,3 D,4 C,5 B\n"), out);
		// Reopening D moves it to the top and shifts F and E down one place, while C and B keep
		// theirs.
		assertTrue(out.contains("WKSP=D\nRECENT=1 D,2 F,3 E,4 C,5 B\n"), out);
	}
}

/*
 * Scripts the client from a second thread while HecClientApp.main runs on the main thread. Reads
 * and edits of Swing state go through edt, which runs a Callable on the event thread and returns
 * its result. Steps that may open a dialog go through click, which queues the click with
 * invokeLater. That leaves the driver thread free to find the dialog and answer it with
 * OptionPaneAnswerer. Popups are opened at world points that local converts to screen-local points
 * through the map panel's scale. Any failure prints the stack trace and ends the JVM with exit
 * code 3.
 */
package hec.client;

import hec.map.LocalPt;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
import hec.server.NameDialog;
import hec.tcu.TcuAcceptTermsDialog;
import hec.test.OptionPaneAnswerer;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs the client program in this JVM: makes the watershed "River" (File > New Watershed), draws three reaches into
 * the stream alignment the mode opened (as the map's stream tool does), edits them through the mode's popups and
 * exits saving the watershed; with the argument "reopen" it opens River again (File > 1 River), edits the alignment read
 * from its stream.align (a reach renamed, a node inserted, a junction undone) and saves the watershed (File > Save Watershed); with
 * "extents" and a file it opens River, sets its extents, grows them (Zoom to All) and saves the map to the PNG file (File > Save Map As...),
 * printing the map's extents after each step. What it did goes to standard output.
 */
public final class GeoRegionDriver
{
	private GeoRegionDriver()
	{
	}

	public static void main(String[] args) throws Exception
	{
		// The script runs on its own thread because HecClientApp.main is called on this one. The
		// daemon flag keeps the script from holding the JVM open.
		Thread driver = new Thread(() -> {
			try
			{
				if (args.length > 0 && "reopen".equals(args[0])) reopen();
				else if (args.length > 0 && "extents".equals(args[0])) extents(args[1]);
				else drive();
			}
			catch (Throwable e)
			{
				// System.exit ends the JVM at once, client windows included, so a failed step does
				// not leave the run hanging.
				e.printStackTrace();
				System.exit(3);
			}
		});
		driver.setDaemon(true);
		driver.start();
		// Called after the driver thread starts; that thread first waits for the client's windows
		// to appear.
		HecClientApp.main(new String[0]);
	}

	/**
	 * Runs the call on the event thread and returns its result. A checked exception is wrapped in
	 * IllegalStateException, which invokeAndWait reports to this thread as an
	 * InvocationTargetException.
	 */
	private static <T> T edt(Callable<T> call) throws Exception
	{
		AtomicReference<T> r = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				r.set(call.call());
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		return r.get();
	}

	/** Clicks the showing button or menu item of that text in any window (or in the menu bar), without waiting for what it opens. */
	private static void click(String text) throws Exception
	{
		// The menu bar is searched once as a fallback, because items in closed menus are not
		// showing and would not be found by the window search below.
		AbstractButton item = edt(() -> {
			for (int i = 0; i < ClientApp.frame().getJMenuBar().getMenuCount(); i++)
			{
				AbstractButton b = OptionPaneAnswerer.find(ClientApp.frame().getJMenuBar().getMenu(i), AbstractButton.class, text);
				if (b != null) return b;
			}
			return null;
		});
		// Each pass looks through the showing windows for a showing match, so a button in a newly
		// opened dialog wins over a menu bar item. With no showing match, the menu bar item is
		// used; with neither, the search retries every 100 ms for up to ten seconds.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100))
		{
			AbstractButton b = edt(() -> {
				for (Window w : Window.getWindows())
				{
					AbstractButton found = w.isShowing() ? OptionPaneAnswerer.find(w, AbstractButton.class, text) : null;
					if (found != null && found.isShowing()) return found;
				}
				return item;
			});
			if (b != null)
			{
				System.out.println("CLICK " + text + (b.isEnabled() ? "" : " (disabled)"));
				// doClick is queued rather than awaited, so a modal dialog it opens does not block
				// this thread; the 300 ms pause gives it time to start. A disabled match is still
				// clicked, and the printed line marks it.
				SwingUtilities.invokeLater(b::doClick);
				Thread.sleep(300);
				return;
			}
		}
		throw new AssertionError("nothing to click: " + text);
	}

	/**
	 * Takes easting and northing values in pairs and needs an even count. For example, line(0, 0,
	 * 1000, 0) gives the points (0,0) and (1000,0).
	 */
	private static StreamPolyLine line(double... en)
	{
		StreamPolyLine line = new StreamPolyLine();
		for (int i = 0; i < en.length; i += 2)
		{
			WorldPt pt = new WorldPt();
			pt.e = en[i];
			pt.n = en[i + 1];
			line.pts.add(pt);
		}
		return line;
	}

	/**
	 * The result depends on the map's extents at the time of the call, since it uses the panel's
	 * current scale.
	 */
	private static LocalPt local(double e, double n) throws Exception
	{
		LocalPt pt = new LocalPt();
		WorldPt w = new WorldPt();
		w.e = e;
		w.n = n;
		ClientApp.frame().getMapPanel().scale().wp2lp(w, pt);
		return pt;
	}

	/**
	 * Each reach is listed as name/node count, followed by the node and junction totals and
	 * whether the map holds an alignment glyph.
	 */
	private static String describe(StreamAlignment align) throws Exception
	{
		return edt(() -> {
			StringBuilder b = new StringBuilder("REACHES=");
			for (Object r : align.getElementVector()) b.append(((StreamElement) r).getName()).append('/').append(((StreamElement) r).getNodeVector().size()).append(',');
			return b + " NODES=" + align.getNodeVector().size() + " JUNCTIONS=" + align.getJunctionVector().size() + " GLYPH=" + (ClientApp.frame().getMapPanel().findGlyphOfClass(
					"hec.map.streamAlignment.StreamAlignmentGlyph") != null);
		});
	}

	/** The reach's popup > Rename Stream Element, answered with that name. */
	private static void rename(GeoRegionMode mode, StreamElement reach, LocalPt at, String newName) throws Exception
	{
		edt(() -> mode.objectPopupMenu(reach, at));
		click("Rename Stream Element");
		NameDialog name = OptionPaneAnswerer.waitForWindow(NameDialog.class);
		SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(name, JTextField.class, null).setText(newName));
		click("OK");
	}

	/**
	 * Lists the current extents as west, north, east and south, in that order.
	 */
	private static String extents(HecClientFrame frame) throws Exception
	{
		return edt(() -> {
			hec.map.WorldRect r = frame.getMapPanel().getCurrentExtents();
			return r.west + "," + r.north + "," + r.east + "," + r.south;
		});
	}

	/** Reopens the recent watershed River from the File menu. */
	private static HecClientFrame openRiver() throws Exception
	{
		HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
		Thread.sleep(500);
		click("1 River");
		// Waits up to ten seconds for any workspace to be open, not only River; a further 500 ms
		// pause then follows.
		for (long end = System.currentTimeMillis() + 10000; ClientApp.Workspace() == null; Thread.sleep(100))
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("River did not open");
		}
		Thread.sleep(500);
		return frame;
	}

	private static void extents(String png) throws Exception
	{
		HecClientFrame frame = openRiver();
		System.out.println("OPENED " + extents(frame));
		click("Geographic Extents");
		hec.map.GeoDialog geo = OptionPaneAnswerer.waitForWindow(hec.map.GeoDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// The values go into components 1, 3, 5 and 7 of the first text field's parent, here
			// 0, 100, 100 and 0.
			String[] v = {"0", "100", "100", "0"};
			for (int i = 0; i < 4; i++) ((JTextField) OptionPaneAnswerer.find(geo, JTextField.class, null).getParent().getComponent(2 * i + 1)).setText(v[i]);
		});
		click("OK");
		System.out.println("SET " + extents(frame));
		// With grow to extents turned on, the ALL line shows what Zoom to All makes of the extents
		// just set.
		edt(() -> ClientApp.Workspace().setGrowToExtents(true));
		click("Zoom to All");
		System.out.println("ALL " + extents(frame));
		click("Save Map As...");
		// The chooser's filter is switched to the one whose description starts with Portable
		// before the file is chosen.
		hec.test.FileChooserAnswerer.with(chooser -> {
			for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters())
				if (f.getDescription().startsWith("Portable")) chooser.setFileFilter(f);
		});
		hec.test.FileChooserAnswerer.choose(new java.io.File(png));
		Thread.sleep(500);
		click("Exit");
		// The exit question is answered No, and the pane's message is printed.
		System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, "No"));
		System.out.flush();
	}

	private static void reopen() throws Exception
	{
		HecClientFrame frame = openRiver();
		// The cast requires the mode current after River reopens to be a GeoRegionMode.
		GeoRegionMode mode = edt(() -> (GeoRegionMode) frame.getCurrentMode());
		StreamAlignment align = mode.getAlignment();
		System.out.println("REOPENED=" + align.getIdentifier().getPath() + " " + describe(align));
		StreamElement upper = align.findReach("Stream 2");
		// All three popups use world (2250, 250), the midpoint of the reach from (2000,0) to
		// (2500,500) that drive creates as Stream 2.
		LocalPt at = local(2250, 250);
		rename(mode, upper, at, "Upper");
		edt(() -> mode.objectPopupMenu(upper, at));
		click("Insert Stream Node");
		edt(() -> mode.objectPopupMenu(align.findReach("Stream 0"), at));
		click("Disconnect Upstream");
		System.out.println("EDITED " + describe(align));
		click("Save Watershed");
		Thread.sleep(500);
		// saved by the menu, and a save reports success (what File > Save Watershed goes on with)
		System.out.println("SAVED=" + edt(() -> !align.isModified() && !ClientApp.Workspace().isModified() && ClientApp.app().saveWorkspace()));
		click("Exit");
		System.out.flush();
	}

	private static void drive() throws Exception
	{
		// The terms dialog must be accepted before the main frame is waited for.
		TcuAcceptTermsDialog terms = OptionPaneAnswerer.waitForWindow(TcuAcceptTermsDialog.class);
		SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(terms, AbstractButton.class, "Accept").doClick());
		HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
		Thread.sleep(500);
		click("New Watershed...");
		NewWorkspaceDlg dlg = OptionPaneAnswerer.waitForWindow(NewWorkspaceDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			OptionPaneAnswerer.find(dlg, JTextField.class, null).setText("River");
			OptionPaneAnswerer.find(dlg, JTextArea.class, null).setText("A river");
		});
		click("OK");
		// OK closes the name step, then Create is clicked. The loop that follows waits up to ten
		// seconds for the open workspace to be named River.
		click("Create");
		for (long end = System.currentTimeMillis() + 10000; ClientApp.Workspace() == null || !"River".equals(ClientApp.Workspace().getName()); Thread.sleep(100))
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("River did not open");
		}
		Thread.sleep(500);
		GeoRegionMode mode = edt(() -> {
			// The mode is selected on the event thread, and its alignment is the one the reaches
			// are drawn into.
			frame.selectMode("Stream Alignment");
			return (GeoRegionMode) frame.getCurrentMode();
		});
		StreamAlignment align = mode.getAlignment();
		System.out.println("OPENED=" + align.getIdentifier().getPath());
		click("Geographic Extents");
		hec.map.GeoDialog geo = OptionPaneAnswerer.waitForWindow(hec.map.GeoDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// Extents from -100 to 2600 east and -100 to 1000 north cover the three reaches drawn
			// below, whose points run from 0 to 2500 east and from 0 to 800 north.
			String[] v = {"-100", "1000", "2600", "-100"};
			for (int i = 0; i < 4; i++) ((JTextField) OptionPaneAnswerer.find(geo, JTextField.class, null).getParent().getComponent(2 * i + 1)).setText(v[i]);
		});
		click("OK");
		System.out.println(edt(() -> "EXTENTS=" + frame.getMapPanel().getCurrentExtents().east));
		// the map's stream tool: a main stem, a tributary ending on it and an upper reach
		edt(() -> {
			// The findReach calls below expect these reaches to be named Stream 0, 1 and 2 in
			// creation order. The tributary starts at (1000, 0), a point on the main stem.
			align.createReach(line(0, 0, 1000, 0, 2000, 0), 1.);
			align.createReach(line(1000, 0, 1600, 800), 1.);
			return align.createReach(line(2000, 0, 2500, 500), 1.);
		});
		StreamElement main = align.findReach("Stream 0");
		StreamElement trib = align.findReach("Stream 1");
		// at1500 is worked out once from world easting 1500, using the extents set above, and
		// every later popup in drive opens there.
		LocalPt at1500 = new LocalPt();
		WorldPt w = new WorldPt();
		w.e = 1500;
		frame.getMapPanel().scale().wp2lp(w, at1500);

		rename(mode, trib, at1500, "Tributary");

		edt(() -> mode.objectPopupMenu(main, at1500));
		click("Insert Stream Node");
		// The inserted node is taken as the main stem's node nearest to easting 1500. Its station
		// is printed rounded to tens: for example, 1499.7 / 10 = 149.97, which rounds to 150 and
		// is printed as 1500.
		StreamNode inserted = edt(() -> align.findNearestStreamNode(main, w));
		System.out.println("INSERTED=" + Math.round(inserted.getStation() / 10) * 10);

		// The junction node is the main stem's node at the tributary's first point, matched within
		// a tolerance of 1.
		StreamNode joined = align.findStreamNode(main, trib.getLine().getFirstPt(), 1.);
		edt(() -> mode.objectPopupMenu(joined, at1500));
		click("Delete Node");
		System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, "OK"));
		edt(() -> mode.objectPopupMenu(inserted, at1500));
		click("Edit Node");
		hec.map.streamAlignment.StreamNodeEditorJDialog edit = OptionPaneAnswerer.waitForWindow(hec.map.streamAlignment.StreamNodeEditorJDialog.class);
		// Component 3 of the first text field's parent is set to 1200 before OK. The node is
		// deleted afterwards with a Yes answer.
		SwingUtilities.invokeAndWait(() -> ((JTextField) OptionPaneAnswerer.find(edit, JTextField.class, null).getParent().getComponent(3)).setText("1200"));
		click("OK");
		edt(() -> mode.objectPopupMenu(inserted, at1500));
		click("Delete Node");
		System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, "Yes"));

		edt(() -> mode.objectPopupMenu(align.findReach("Tributary"), at1500));
		// Tributary is disconnected downstream and then deleted; the totals printed next show what
		// remains.
		click("Disconnect Downstream");
		edt(() -> mode.objectPopupMenu(align.findReach("Tributary"), at1500));
		click("Delete Stream Element");
		System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, "Yes"));
		Thread.sleep(300);
		System.out.println(edt(() -> "REACHES=" + align.getElementVector().size() + " NODES=" + align.getNodeVector().size()
				+ " JUNCTIONS=" + align.getJunctionVector().size() + " GLYPH=" + (frame.getMapPanel().findGlyphOfClass(
				"hec.map.streamAlignment.StreamAlignmentGlyph") != null)));

		click("Alignment Properties");
		hec.map.streamAlignment.StreamAlignmentGlyphDialog props = OptionPaneAnswerer.waitForWindow(hec.map.streamAlignment.StreamAlignmentGlyphDialog.class);
		// Draw nodes is toggled in the alignment properties dialog before exit.
		SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(props, AbstractButton.class, "Draw nodes").doClick());
		click("OK");
		click("Exit");
		// Three panes are expected at exit, and each is answered Yes; each call waits for a pane
		// before answering.
		for (int i = 0; i < 3; i++) System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, "Yes"));
		// Output is flushed before the client's exit ends the JVM, since the printed lines are
		// what the caller checks.
		System.out.flush();
	}
}

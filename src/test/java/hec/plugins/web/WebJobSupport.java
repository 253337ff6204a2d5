/*
 * Base for web import job tests. Once per class it starts a WebServiceStandIn server, points the
 * cdec, snotel and rivergages system properties at it, and makes a temporary directory for DSS
 * files. After all tests it stops the server and disposes every window. Subclasses open a
 * ListSelection host on a new file, click menu items and buttons, answer option panes and file
 * choosers from the test thread, and read results with DssDataManager. Lookups run through
 * invokeAndWait and clicks through invokeLater, so a click that opens a modal dialog cannot block
 * the thread that must answer it.
 */
package hec.plugins.web;

import hec.dssgui.ListSelection;
import hec.heclib.dss.DssDataManager;
import hec.io.TimeSeriesContainer;
import hec.test.OptionPaneAnswerer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.web.WebServiceStandIn;

/** Starts the web service stand-in on 127.0.0.1 and a host on a fresh DSS file; answers the jobs' dialogs. */
public abstract class WebJobSupport
{
	/**
	 * Shared by every test of a subclass; set in startServer and stopped in stopServer.
	 */
	static WebServiceStandIn _server;
	/**
	 * The directory for every host's DSS file, created once per class.
	 */
	protected static File _dir;

	@BeforeAll
	static void startServer() throws Exception
	{
		_server = new WebServiceStandIn(new File(WebServiceStandIn.DEFAULT_DATA));
		// Started with port 0; the port actually used is read back through getPort for the base
		// URL.
		_server.start(0);
		String base = "http://127.0.0.1:" + _server.getPort();
		// Set before any host opens, so code that reads these properties gets the local server's
		// base URL.
		System.setProperty("cdec.host", base);
		System.setProperty("snotel.host", base);
		System.setProperty("rivergages.webservice", base + "/watercontrol/webservices/rest/webserviceWaterML.cfm");
		_dir = Files.createTempDirectory("webjobs").toFile();
	}

	@AfterAll
	static void stopServer()
	{
		_server.stop();
		// Disposes every window, including any a failed test left open.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/** A host window on a new DSS file, with the plug-ins loaded. */
	protected static ListSelection openHost(String name) throws Exception
	{
		// The name is resolved inside _dir, so reusing a name opens the same file.
		String file = new File(_dir, name).getAbsolutePath();
		AtomicReference<ListSelection> host = new AtomicReference<>();
		// Built, given its file and shown on the event thread. invokeAndWait makes sure the host
		// exists before it is returned.
		SwingUtilities.invokeAndWait(() -> {
			host.set(new ListSelection());
			host.get().setDSSFilename(file);
			host.get().setVisible(true);
		});
		return host.get();
	}

	/** Clicks the host's import menu item of the plug-in. */
	protected static void clickImport(ListSelection host, String item) throws Exception
	{
		AtomicReference<JMenuItem> found = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			// Searches the menus in order and stops at the first match.
			for (int i = 0; i < host.getJMenuBar().getMenuCount() && found.get() == null; i++)
				found.set(OptionPaneAnswerer.find(host.getJMenuBar().getMenu(i), JMenuItem.class, item));
		});
		if (found.get() == null)
			throw new AssertionError("no menu item " + item);
		// invokeLater lets the caller go on to answer whatever the item opens.
		SwingUtilities.invokeLater(found.get()::doClick);
	}

	/** Presses the button (or menu item) with the text inside the window, on the event thread. */
	protected static void press(Container window, String text) throws Exception
	{
		AtomicReference<AbstractButton> button = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton b = OptionPaneAnswerer.find(window, AbstractButton.class, text);
			// If the window holds no such button and is a JFrame, the search goes on through each
			// menu of its menu bar.
			if (b == null && window instanceof javax.swing.JFrame && ((javax.swing.JFrame) window).getJMenuBar() != null)
				for (int i = 0; b == null && i < ((javax.swing.JFrame) window).getJMenuBar().getMenuCount(); i++)
					b = OptionPaneAnswerer.find(((javax.swing.JFrame) window).getJMenuBar().getMenu(i), AbstractButton.class, text);
			// Thrown inside invokeAndWait, so it reaches the caller wrapped in an
			// InvocationTargetException.
			if (b == null)
				throw new AssertionError("no button " + text);
			button.set(b);
		});
		SwingUtilities.invokeLater(button.get()::doClick);
	}

	/** All components of the type inside the container. */
	protected static <T extends Component> List<T> all(Container c, Class<T> type)
	{
		// Depth first, a component before its children. The container passed in is not itself
		// included.
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(all((Container) k, type));
		}
		return found;
	}

	/** Waits for a message dialog, presses its button and returns all the text it showed. */
	protected static String answer(String button) throws Exception
	{
		AtomicReference<String> text = new AtomicReference<>();
		// Polls every 50 ms for up to 30 s. Each poll looks at the windows on the event thread.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && text.get() == null; Thread.sleep(50))
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					// Takes the first showing JDialog that contains a JOptionPane; other windows
					// are skipped.
					JOptionPane pane = w instanceof JDialog && w.isShowing() ? OptionPaneAnswerer.find((JDialog) w, JOptionPane.class, null) : null;
					if (pane == null)
						continue;
					// A String message comes first, then the text of each text component and label
					// inside the pane. A non-String message shows up only through those
					// components.
					StringBuilder sb = new StringBuilder(pane.getMessage() instanceof String ? (String) pane.getMessage() : "");
					collect(pane, sb);
					// Clicked directly, already on the event thread, because the dialog is
					// showing. Each call answers at most one dialog.
					OptionPaneAnswerer.find(pane, AbstractButton.class, button).doClick();
					text.set(sb.toString());
					return;
				}
			});
		if (text.get() == null)
			throw new AssertionError("no dialog to answer with " + button);
		return text.get();
	}

	/**
	 * Appends the text of each JTextComponent or JLabel followed by a newline, and recurses into
	 * nested containers.
	 */
	private static void collect(Container c, StringBuilder sb)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JTextComponent)
				sb.append(((JTextComponent) k).getText()).append('\n');
			else if (k instanceof JLabel)
				sb.append(((JLabel) k).getText()).append('\n');
			if (k instanceof Container)
				collect((Container) k, sb);
		}
	}

	protected static List<String> records(String dssFile)
	{
		DssDataManager dm = new DssDataManager();
		dm.setDSSFileName(dssFile);
		return new ArrayList<>(dm.getPathnameList(true));
	}

	protected static TimeSeriesContainer read(String dssFile, String pathname)
	{
		DssDataManager dm = new DssDataManager();
		dm.setDSSFileName(dssFile);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// Unlike the tests' own read helpers, this ignores the status. A failed read returns the
		// container as it was created.
		dm.readTimeSeries(pathname, hec.heclib.util.HecTime.UNDEFINED_TIME, hec.heclib.util.HecTime.UNDEFINED_TIME, tsc, false);
		return tsc;
	}

	/** Runs code on the event thread and waits. */
	protected static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits for a showing file chooser, picks the file in it and approves. */
	protected static void choose(File file) throws Exception
	{
		// Polls for up to 10 s, 50 ms apart, for the first showing JDialog that contains a
		// JFileChooser.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			AtomicReference<javax.swing.JFileChooser> chooser = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && chooser.get() == null)
						chooser.set(OptionPaneAnswerer.find((JDialog) w, javax.swing.JFileChooser.class, null));
			});
			if (chooser.get() != null)
			{
				// Selects and approves later on the event thread, so the method returns right
				// away.
				SwingUtilities.invokeLater(() -> {
					chooser.get().setSelectedFile(file);
					chooser.get().approveSelection();
				});
				return;
			}
		}
		// Fails when no chooser showed up within 10 s.
		throw new AssertionError("no file chooser showed up");
	}
}

package hec.test;

import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** The host stand-in as its user runs it: opened on a DSS file (or none), its plug-ins loaded. */
public final class Host
{
	public final ListSelection window;

	/** Opens the host on the DSS file, or on none when dssFile is null. */
	public Host(File dssFile) throws Exception
	{
		// The window is built on the event thread; the reference carries it back to the calling
		// thread.
		AtomicReference<ListSelection> ref = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			ListSelection ls = new ListSelection();
			if (dssFile != null) ls.setDSSFilename(dssFile.getPath());
			ls.setVisible(true);
			ref.set(ls);
		});
		window = ref.get();
	}

	/** Clicks the item of the File menu's submenu ("Import" or "Export") without waiting for it. */
	public void click(String submenu, String item)
	{
		JMenu menu = OptionPaneAnswerer.find(window.getJMenuBar(), JMenu.class, submenu);
		JMenuItem menuItem = OptionPaneAnswerer.find(menu, JMenuItem.class, item);
		if (menuItem == null) throw new AssertionError("no item " + item + " in " + submenu);
		// Queued with invokeLater, so a modal dialog the item opens does not block the caller,
		// which can then answer it.
		SwingUtilities.invokeLater(menuItem::doClick);
	}

	/** Selects every record of the catalog. */
	public void selectAll() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JList<?> list = OptionPaneAnswerer.find(window.getContentPane(), JList.class, null);
			list.setSelectionInterval(0, list.getModel().getSize() - 1);
		});
	}

	/** The catalog's pathnames, sorted. */
	public Vector<String> catalog()
	{
		Vector<String> paths = new Vector<>();
		window.getDataManager().searchDSSCatalog(" ", paths);
		// Sorted so that comparisons do not depend on the catalog's order.
		Collections.sort(paths);
		return paths;
	}

	/** The whole time series of that pathname, or null. */
	public TimeSeriesContainer read(String pathname)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int rv = window.getDataManager().readTimeSeries(pathname, HecTime.UNDEFINED_TIME, HecTime.UNDEFINED_TIME, tsc, false);
		// Any status other than 0 is taken as no record.
		return rv == 0 ? tsc : null;
	}

	public void close() throws Exception
	{
		SwingUtilities.invokeAndWait(window::dispose);
	}
}

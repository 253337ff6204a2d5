package hec.test;

import static hec.test.OptionPaneAnswerer.find;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** The host started on a DSS file written by the test, with the records selected and a menu item clicked. */
public final class HostFixture
{
	private HostFixture()
	{
	}

	/** A regular time series from the date and time start, one value per interval minutes. */
	public static TimeSeriesContainer series(String pathname, String start, int interval, double... values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		tsc.interval = interval;
		// numberValues must match values.length.
		tsc.numberValues = values.length;
		tsc.values = values;
		tsc.times = new int[values.length];
		// Times step by interval from start. For example, interval 60 with three values gives
		// start, start + 60, start + 120.
		for (int i = 0; i < values.length; i++) tsc.times[i] = new HecTime(start).value() + interval * i;
		return tsc;
	}

	/** A one-curve paired data record. */
	public static PairedDataContainer paired(String pathname, double[] x, double[] y)
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = pathname;
		pdc.xOrdinates = x;
		// One curve: y should hold one ordinate for each x.
		pdc.yOrdinates = new double[][] { y };
		pdc.numberOrdinates = x.length;
		pdc.numberCurves = 1;
		pdc.xunits = "YEAR";
		pdc.yunits = "CFS";
		return pdc;
	}

	public static CombinedDataManager open(String file)
	{
		CombinedDataManager dataManager = new CombinedDataManager(false);
		dataManager.setDSSFileName(file);
		// Opens the file only when the manager does not report it as open already.
		if (!dataManager.fileOpened()) dataManager.open();
		return dataManager;
	}

	public static void write(String file, DataContainer... records)
	{
		CombinedDataManager dataManager = open(file);
		for (DataContainer record : records) dataManager.writeData(record);
		// Closed once every record is written, before a host is started on the file.
		dataManager.close();
	}

	/** Starts the host on the file, as its user opens it. */
	public static ListSelection start(String file) throws Exception
	{
		AtomicReference<ListSelection> host = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			host.set(new ListSelection());
			host.get().setDSSFilename(file);
			host.get().setVisible(true);
		});
		return host.get();
	}

	/** The catalog the host shows. */
	public static List<String> catalog(ListSelection host) throws Exception
	{
		List<String> paths = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// Refreshed first so that records written since the host opened appear.
			host.refreshCatalog();
			JList<?> list = find(host.getContentPane(), JList.class, null);
			for (int i = 0; i < list.getModel().getSize(); i++) paths.add((String) list.getModel().getElementAt(i));
		});
		return paths;
	}

	/** Selects the catalog entries whose pathnames contain one of the texts, then clicks the menu item. */
	public static void click(ListSelection host, String item, String... select) throws Exception
	{
		// The catalog is read in an earlier event thread task. Index i matches the list only while
		// the list does not change between the two tasks.
		List<String> paths = catalog(host);
		SwingUtilities.invokeAndWait(() -> {
			JList<?> list = find(host.getContentPane(), JList.class, null);
			list.clearSelection();
			for (int i = 0; i < paths.size(); i++)
			{
				// An effectively final copy of i for the lambda.
				int n = i;
				// A substring match: one text can select several records, and a text matching none
				// selects nothing.
				if (Arrays.stream(select).anyMatch(s -> paths.get(n).contains(s))) list.addSelectionInterval(i, i);
			}
		});
		JMenuItem menuItem = find(host.getJMenuBar(), JMenuItem.class, item);
		// Queued with invokeLater, so a modal dialog the item opens does not block the caller;
		// chooseFile can then answer it.
		SwingUtilities.invokeLater(menuItem::doClick);
	}

	/** Chooses the file in the showing file chooser and approves it. */
	public static void chooseFile(File file) throws Exception
	{
		// Polls every 50 ms for up to ten seconds.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			AtomicReference<JFileChooser> chooser = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					JFileChooser c = w.isShowing() && w instanceof javax.swing.JDialog ? find((javax.swing.JDialog) w, JFileChooser.class, null) : null;
					// When several choosers are showing, the last one found is used.
					if (c != null) chooser.set(c);
				}
			});
			if (chooser.get() != null)
			{
				// The selection and the approval run in one event thread task.
				SwingUtilities.invokeAndWait(() -> {
					chooser.get().setSelectedFile(file);
					chooser.get().approveSelection();
				});
				return;
			}
		}
		throw new AssertionError("no file chooser showed up");
	}

	/** Closes every window. */
	public static void closeAll() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// This covers every window the test opened, including hidden ones.
			for (Window w : Window.getWindows()) w.dispose();
		});
	}
}

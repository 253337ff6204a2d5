package hec.test;

import static hec.test.OptionPaneAnswerer.find;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.dssgui.ListSelection;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/** The host started on a DSS file of records the test made, used as its user uses it. */
public final class PluginHost
{
	public final String file;
	public ListSelection host;

	/** Writes the records into a new file in dir and starts the host on it. */
	public PluginHost(Path dir, DataContainer... records) throws Exception
	{
		// Every PluginHost made on the same dir uses the same file, data.dss.
		file = dir.resolve("data.dss").toString();
		// The records are written and the manager closed before the host starts, so the host's
		// catalog shows them.
		CombinedDataManager dataManager = manager();
		for (DataContainer record : records) dataManager.writeData(record);
		dataManager.close();
		// invokeAndWait returns only after this runs, so host is set when the constructor returns.
		SwingUtilities.invokeAndWait(() -> {
			host = new ListSelection();
			host.setDSSFilename(file);
			host.setVisible(true);
		});
	}

	/** Selects the catalog records whose C part is one of cParts. */
	public void select(String... cParts) throws Exception
	{
		List<String> wanted = Arrays.asList(cParts);
		SwingUtilities.invokeAndWait(() -> {
			JList<?> list = find(host.getContentPane(), JList.class, null);
			list.clearSelection();
			for (int i = 0; i < list.getModel().getSize(); i++)
			{
				// A pathname starts with '/', so split gives "" at 0 and the parts A, B, C at 1,
				// 2, 3. For example, "/SAMPLE/GAGE/FLOW/01JAN2020/1HOUR/OBS/" gives C part "FLOW".
				if (wanted.contains(((String) list.getModel().getElementAt(i)).split("/")[3])) list.addSelectionInterval(i, i);
			}
		});
	}

	/** Clicks the menu item or tool bar button with the text, later on the event thread. */
	public void click(String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton b = find(host.getJMenuBar(), AbstractButton.class, text);
			// A menu item wins over a tool bar button with the same text.
			if (b == null) b = find(host.getContentPane(), AbstractButton.class, text);
			// An effectively final copy of b for the lambda.
			AbstractButton button = b;
			// The click is queued behind this task. A modal dialog it opens therefore blocks
			// neither this call nor the test thread.
			SwingUtilities.invokeLater(button::doClick);
		});
	}

	/** The C parts of the catalog, in its order. */
	public List<String> catalog() throws Exception
	{
		return pathnames().stream().map(p -> p.split("/")[3]).collect(Collectors.toList());
	}

	/** The catalog pathname with the B and C parts. */
	public String path(String b, String c) throws Exception
	{
		// The B part is index 2 and the C part index 3 of the split. orElseThrow throws
		// NoSuchElementException when no pathname matches.
		return pathnames().stream().filter(p -> p.split("/")[2].equals(b) && p.split("/")[3].equals(c)).findFirst().orElseThrow();
	}

	private List<String> pathnames() throws Exception
	{
		Vector<String> paths = new Vector<>();
		SwingUtilities.invokeAndWait(() -> {
			// Refreshed first so that records written since the host opened appear.
			host.refreshCatalog();
			ListModel<?> model = find(host.getContentPane(), JList.class, null).getModel();
			for (int i = 0; i < model.getSize(); i++) paths.add((String) model.getElementAt(i));
		});
		return paths;
	}

	/** Reads the record with pathname path (any D part for a time series) from the file. */
	public <T extends DataContainer> T read(String path, T container)
	{
		CombinedDataManager dataManager = manager();
		dataManager.recordType(path);
		// The cast picks the time series overload at compile time. Without it, the DataContainer
		// overload would be called.
		int status = container instanceof TimeSeriesContainer ? dataManager.readData(new DataReference(path, file), (TimeSeriesContainer) container)
			: dataManager.readData(new DataReference(path, file), container);
		// Closed before the status is checked, so the manager is closed on failure too.
		dataManager.close();
		// Only a negative status counts as a missing record.
		if (status < 0) throw new AssertionError("no record " + path);
		return container;
	}

	public int recordType(String path)
	{
		CombinedDataManager dataManager = manager();
		int type = dataManager.recordType(path);
		dataManager.close();
		return type;
	}

	private CombinedDataManager manager()
	{
		CombinedDataManager dataManager = new CombinedDataManager(false);
		dataManager.setDSSFileName(file);
		// Opens the file only when the manager does not report it as open already.
		if (!dataManager.fileOpened()) dataManager.open();
		return dataManager;
	}

	/** Waits for a showing dialog with the title, presses the buttons with the texts in turn and returns it. */
	public static JDialog press(String title, String... buttons) throws Exception
	{
		AtomicReference<JDialog> found = new AtomicReference<>();
		// The loop stops as soon as a dialog is found. Within one pass, the last matching dialog
		// wins.
		for (long end = System.currentTimeMillis() + 10000; found.get() == null && System.currentTimeMillis() < end; Thread.sleep(50))
		{
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) found.set((JDialog) w);
				}
			});
		}
		if (found.get() == null) throw new AssertionError("no dialog " + title);
		for (String button : buttons)
		{
			// Each press is queued and runs in turn on the event thread after this returns. The
			// returned dialog may not have been pressed yet, and a button is looked up only when
			// its press runs.
			SwingUtilities.invokeLater(() -> find(found.get(), AbstractButton.class, button).doClick());
		}
		return found.get();
	}

	/** Waits for a showing file chooser, chooses the file (or keeps its choice when null) and approves, or cancels. */
	public static void choose(File choice, boolean approve) throws Exception
	{
		// Polls every 50 ms for up to ten seconds. The last chooser found in a pass is used.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			AtomicReference<JFileChooser> chooser = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					JFileChooser c = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JFileChooser.class, null) : null;
					if (c != null) chooser.set(c);
				}
			});
			if (chooser.get() != null)
			{
				SwingUtilities.invokeAndWait(() -> {
					// A null choice keeps whatever the chooser already has selected.
					if (choice != null) chooser.get().setSelectedFile(choice);
					if (approve) chooser.get().approveSelection();
					else chooser.get().cancelSelection();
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

	/** A regular time series of the values from start by interval minutes. */
	public static TimeSeriesContainer series(String path, String start, int interval, double... values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = path;
		tsc.interval = interval;
		tsc.numberValues = values.length;
		tsc.values = values;
		tsc.times = new int[values.length];
		int t0 = new HecTime(start).value();
		// Times in minutes: for example, interval 15 with three values gives t0, t0 + 15, t0 + 30.
		for (int i = 0; i < values.length; i++) tsc.times[i] = t0 + i * interval;
		tsc.units = "FT";
		tsc.type = "INST-VAL";
		return tsc;
	}

	/** A one-curve paired data record. */
	public static PairedDataContainer paired(String path, double[] x, double[]... y)
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = path;
		pdc.xOrdinates = x;
		pdc.yOrdinates = y;
		// There is one curve per y array; each should hold x.length ordinates.
		pdc.numberCurves = y.length;
		pdc.numberOrdinates = x.length;
		pdc.xparameter = "STAGE";
		pdc.yparameter = "FLOW";
		pdc.xunits = "FT";
		pdc.yunits = "CFS";
		pdc.xtype = "LINEAR";
		pdc.ytype = "LOG";
		return pdc;
	}
}

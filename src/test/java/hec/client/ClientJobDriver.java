package hec.client;

import hec.tcu.TcuAcceptTermsDialog;
import hec.test.FileChooserAnswerer;
import hec.test.OptionPaneAnswerer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Runs the client program in this JVM and works its main window as its user would, one step an
 * argument: "accept" (the terms dialog), "login:user|password" (as first step: the networked client, the terms accepted and signed
 * in as WorkspaceDriver does), "menu:View/Unit System/SI" (clicks the item, each name the start of its text), "key:ctrl released M"
 * (types the keys in the main window), "window:Name" (waits for a window of that simple class name
 * and prints its title), "field:label=text" (types into the text field after that label in the top
 * dialog), "button:OK" (presses that button, or selects that tab, in the top dialog), "pane:OK" (answers a message box,
 * printing its message), "file:path|filter" (answers a file chooser, with the filter whose name starts so), "watershed:dir,name,units,gmtOffset" (makes
 * and opens a new watershed as File > New Watershed does), "combo:text" (chooses
 * it in the time zone editor), "plot:title|time window|file|pathname..." (a plot of those records), "plotmenu:title|item" (clicks
 * the item of that plot's File menu), "curves:title|pathname..." (prints the plot's number of curves, hours shown and colours), "table" (a data table
 * set up by the client, changed by its user), "state" (prints the display units, time zone and watershed), "exit" (File > Exit),
 * "dmenu:Menu/Item" (as menu:, in the menu bar of the other window showing),
 * "mode:Name" (switches the main window to that mode), "tick:text" (ticks the first column of the table row of the top
 * dialog holding that text), "cell:text|Column=value..." (types the values into those columns of the table row of the top dialogs holding
 * that text), "dclick:text" (double-clicks the first cell of that row), "pick:Window|text" (selects the entry of that window's list),
 * "shown" (prints the plot windows and tabulations showing, and closes them), "rows:Window" (prints the rows of its tables), "row:text" (adds the row holding that text to the selection of a table
 * of the top dialog), "sort:text" (sorts the table holding that text down its first column), "tree:run/item" (clicks the item of the popup menu of that node of the simulation tree;
 * "tree:run" only selects it), "quit" (File > Exit, answering Yes to each question until the program ends), "select:run" (selects the run in the active run dialog), "mouse:text" or "mouse:ctrl+text" (a left press, with Ctrl, on that button of the main
 * window), "buttons:Window:A|B" (presses those buttons of that window one after the other, at once), "delete:path"
 * (deletes the file), "dir:path" (puts a directory in the file's place), "wait:ms", "idle" (waits until the Compute button is enabled again), "await:path" (waits for that file), "viewer" (prints the file, records and menu items of the data viewer
 * showing, and closes it), "sim" (prints the simulation mode's simulation,
 * active run and runs), "status" (prints the main window's status line), "texts:Window" (prints the text of each of its text components).
 */
public final class ClientJobDriver
{
	private ClientJobDriver()
	{
	}

	public static void main(String[] args) throws Exception
	{
		// Steps run in order off the event thread, so they can wait while the program works. As a
		// daemon, this thread ends with the program.
		Thread driver = new Thread(() -> {
			try
			{
				for (String step : args)
				{
					step(step);
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				System.exit(3);
			}
		});
		driver.setDaemon(true);
		driver.start();
		// Only a first step of "login:..." starts the networked client.
		HecClientApp.main(args.length > 0 && args[0].startsWith("login:") ? new String[] {ClientApp.NETWORKED_ARG} : new String[0]);
	}

	private static void step(String step) throws Exception
	{
		// The verb is the text before the first colon and arg the rest: "file:a|b" gives "file"
		// and "a|b", and "idle" gives arg "".
		String verb = step.substring(0, step.indexOf(':') < 0 ? step.length() : step.indexOf(':'));
		String arg = step.substring(Math.min(step.length(), verb.length() + 1));
		if ("accept".equals(verb))
		{
			TcuAcceptTermsDialog dialog = OptionPaneAnswerer.waitForWindow(TcuAcceptTermsDialog.class);
			SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(dialog, AbstractButton.class, "Accept").doClick());
			OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			Thread.sleep(500);
		}
		else if ("login".equals(verb))
		{
			// the terms are asked for at a home's first start only
			AtomicReference<Boolean> signIn = new AtomicReference<>(false);
			// Polls for up to 10 s, accepting a terms dialog if one shows, until a login dialog
			// shows. If none shows, it goes on anyway.
			for (long end = System.currentTimeMillis() + 10000; !signIn.get() && System.currentTimeMillis() < end; Thread.sleep(100))
			{
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
					{
						if (w.isShowing() && w instanceof TcuAcceptTermsDialog) OptionPaneAnswerer.find(w, AbstractButton.class, "Accept").doClick();
						signIn.set(signIn.get() || w.isShowing() && w instanceof hec.login.gui.LoginJDialog);
					}
				});
			}
			WorkspaceDriver.run(null, "login:", arg);
			OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			Thread.sleep(500);
		}
		else if ("menu".equals(verb) || "dmenu".equals(verb))
		{
			HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			// invokeLater rather than invokeAndWait: an item that opens a modal dialog would block
			// this thread until the dialog closed, so the next step could not answer it.
			SwingUtilities.invokeLater(() -> {
				String[] path = arg.split("/");
				Container menu = frame.getJMenuBar();
				// With dmenu, the last showing other window that has a menu bar is used.
				for (Window w : Window.getWindows())
				{
					if ("dmenu".equals(verb) && w.isShowing() && w != frame && w instanceof javax.swing.RootPaneContainer
							&& ((javax.swing.RootPaneContainer) w).getRootPane().getJMenuBar() != null) menu = ((javax.swing.RootPaneContainer) w).getRootPane().getJMenuBar();
				}
				for (String name : path)
				{
					Container in = menu;
					// Each name picks the first item, depth-first, whose text starts with it. A
					// name that matches nothing leaves null, and the click then throws on the
					// event thread.
					menu = all(in, new java.util.ArrayList<>()).stream().filter(c -> c instanceof JMenuItem
							&& ((JMenuItem) c).getText().startsWith(name)).map(c -> (JMenuItem) c).findFirst().orElse(null);
				}
				((JMenuItem) menu).doClick();
			});
		}
		else if ("key".equals(verb))
		{
			HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			// Parsed in KeyStroke text form, e.g. "ctrl released M". A release stroke is sent as
			// KEY_RELEASED.
			KeyStroke ks = KeyStroke.getKeyStroke(arg);
			SwingUtilities.invokeLater(() -> {
				JComponent root = frame.getRootPane();
				java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(root, ks.isOnKeyRelease() ? java.awt.event.KeyEvent.KEY_RELEASED
						: java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), ks.getModifiers(), ks.getKeyCode(), java.awt.event.KeyEvent.CHAR_UNDEFINED);
				// Key bindings are run directly, so the frame needs no focus.
				javax.swing.SwingUtilities.processKeyBindings(e);
			});
		}
		else if ("window".equals(verb))
		{
			Window w = waitFor(arg);
			// The window must be a JDialog or a JFrame.
			System.out.println("WINDOW " + arg + " " + (w instanceof JDialog ? ((JDialog) w).getTitle() : ((JFrame) w).getTitle()));
		}
		else if ("field".equals(verb) || "button".equals(verb))
		{
			AtomicReference<Component> target = new AtomicReference<>();
			// For field, the label is the text before the first '=' and may carry "#n". The typed
			// text is what follows.
			String label = "field".equals(verb) ? arg.substring(0, arg.indexOf('=')) : arg;
			for (long end = System.currentTimeMillis() + 10000; target.get() == null && System.currentTimeMillis() < end; Thread.sleep(100))
			{
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
					{
						// The main window is skipped. A match in a later window overrides an
						// earlier one.
						if (w.isShowing() && !(w instanceof HecClientFrame))
						{
							Component c = "button".equals(verb) ? OptionPaneAnswerer.find(w, AbstractButton.class, label) : fieldAfter(w, label);
							javax.swing.JTabbedPane tabs = OptionPaneAnswerer.find(w, javax.swing.JTabbedPane.class, null);
							// A tab title counts only when no button or field matched.
							if (c == null && tabs != null && tabs.indexOfTab(label) >= 0) c = tabs;
							if (c != null && c.isShowing() && c.isEnabled()) target.set(c);
						}
					}
				});
			}
			if (target.get() == null) throw new AssertionError("nothing showing for " + step);
			// invokeLater, since the click may open a modal dialog.
			SwingUtilities.invokeLater(() -> {
				if (target.get() instanceof AbstractButton) ((AbstractButton) target.get()).doClick();
				else if (target.get() instanceof javax.swing.JTabbedPane) ((javax.swing.JTabbedPane) target.get()).setSelectedIndex(((javax.swing.JTabbedPane) target.get()).indexOfTab(label));
				else ((JTextComponent) target.get()).setText(arg.substring(arg.indexOf('=') + 1));
			});
		}
		else if ("pane".equals(verb))
		{
			System.out.println("PANE " + OptionPaneAnswerer.answer(null, arg));
		}
		else if ("file".equals(verb))
		{
			String[] a = arg.split("\\|");
			if (a.length > 1)
			{
				// Waits up to 10 s for the filter, then answers the chooser whether or not it was
				// set.
				for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !filter(a[1]); Thread.sleep(100))
				{
				}
			}
			FileChooserAnswerer.choose(new File(a[0]));
		}
		else if ("watershed".equals(verb))
		{
			// as File > New Watershed does once its dialogs are answered: dir,name,units,gmtOffset
			String[] a = arg.split(",");
			SwingUtilities.invokeAndWait(() -> {
				// The title and workspace are refreshed only when newWorkspace reports success.
				if (ClientApp.app().newWorkspace(a[0], a[1], a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3])))
				{
					ClientApp.frame().updateTitle();
					ClientApp.frame().resetWorkspace();
				}
			});
		}
		else if ("combo".equals(verb))
		{
			Window w = waitFor("PanelEditor");
			SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(w, javax.swing.JComboBox.class, null).setSelectedItem(arg));
		}
		else if ("table".equals(verb))
		{
			// a data table the client hands its preferences to, whose user turns commas off, order reversed, quality 2
			OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			SwingUtilities.invokeAndWait(() -> {
				hec.dataTable.HecDataTableFrame table = new hec.dataTable.HecDataTableFrame(ClientApp.frame());
				ClientApp.frame().setTablePreferences(table);
				table.setCommasState(false);
				table.setReverseOrderState(true);
				table.setQualityState(2);
			});
		}
		else if ("plot".equals(verb))
		{
			// a plot of records of the open workspace's record store, as a part that hands the client a group does: title|time window|file|pathname...
			String[] a = arg.split("\\|");
			java.util.Vector refs = new java.util.Vector();
			// Pathnames start at the fourth piece, and all of them read from the file in the
			// third.
			for (int i = 3; i < a.length; i++) refs.add(new hec.dssgui.DataReference(a[i], a[2]));
			SwingUtilities.invokeAndWait(() -> new HecG2dDialog(ClientApp.frame(), a[0], false, new hec.dssgui.Group(a[0], a[1], refs)).setVisible(true));
		}
		else if ("plotmenu".equals(verb))
		{
			// title|item of the plot's File menu
			HecG2dDialog plot = plot(arg.substring(0, arg.indexOf('|')));
			// invokeLater, since the item may open a modal dialog.
			SwingUtilities.invokeLater(() -> OptionPaneAnswerer.find(plot.getJMenuBar().getMenu(0), AbstractButton.class, arg.substring(arg.indexOf('|') + 1)).doClick());
		}
		else if ("curves".equals(verb))
		{
			// title|pathname...: prints the number of curves and the colour of each named one
			String[] a = arg.split("\\|");
			HecG2dDialog plot = plot(a[0]);
			hec.geometry.Axis time = plot.getPlotpanel().getViewports()[0].getAxis("X1");
			StringBuilder sb = new StringBuilder("CURVES " + a[0] + " " + plot.getPlotpanel().getPlotObjects().size() + " over "
					+ Math.round((time.getScaleMax() - time.getScaleMin()) / 60) + "h");
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 1; i < a.length; i++) sb.append(" ").append(a[i]).append("=").append(plot.getCurve(a[i]).getLineColorString());
			});
			System.out.println(sb);
		}
		else if ("state".equals(verb))
		{
			OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			Thread.sleep(1000);
			SwingUtilities.invokeAndWait(() -> System.out.println("STATE units=" + ClientApp.app().getClientUnitSystem() + " zone="
					+ ClientApp.app().getClientTimeZone().getID() + " watershed=" + (ClientApp.Workspace() == null ? null : ClientApp.Workspace().getName())));
		}
		else if ("mode".equals(verb))
		{
			HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			SwingUtilities.invokeAndWait(() -> {
				frame.selectMode(arg);
			});
		}
		else if ("tick".equals(verb))
		{
			// Matching starts at column 1 because column 0 holds the tick box.
			inRow(arg, 1, (t, r) -> t.setValueAt(Boolean.TRUE, r, 0));
		}
		else if ("tree".equals(verb))
		{
			HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			String[] path = arg.split("/");
			AtomicReference<javax.swing.JPopupMenu> popup = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				javax.swing.JTree tree = OptionPaneAnswerer.find(frame, SimulationTree.class, null);
				for (int r = 0; r < tree.getRowCount(); r++)
				{
					Object node = tree.getPathForRow(r).getLastPathComponent();
					if (node.toString().equals(path[0]))
					{
						tree.setSelectionRow(r);
						// The popup belongs to the last row whose node text equals the name, so
						// that node must be a PopupTreeNode.
						if (path.length > 1) popup.set(((rma.swing.tree.PopupTreeNode) node).getPopupMenu());
					}
				}
			});
			if (path.length > 1)
			{
				if (popup.get() == null) throw new AssertionError("no node " + path[0]);
				SwingUtilities.invokeLater(() -> all(popup.get(), new java.util.ArrayList<>()).stream().filter(c -> c instanceof JMenuItem
						&& ((JMenuItem) c).getText().startsWith(path[1])).map(c -> (JMenuItem) c).findFirst().get().doClick());
			}
		}
		else if ("cell".equals(verb))
		{
			// text|Column=value...: types the values into the cells of those columns in the row holding the text
			String[] a = arg.split("\\|");
			inRow(a[0], 0, (t, r) -> {
				// Columns are found by identifier, and an unknown name throws. Values are set as
				// strings.
				for (int i = 1; i < a.length; i++) t.setValueAt(a[i].substring(a[i].indexOf('=') + 1), r, t.getColumnModel().getColumnIndex(a[i].substring(0, a[i].indexOf('='))));
			});
		}
		else if ("dclick".equals(verb))
		{
			inRow(arg, 0, (t, r) -> {
				java.awt.Rectangle cell = t.getCellRect(r, 0, true);
				// A single MOUSE_CLICKED with a click count of 2, just inside the cell's corner.
				// No press or release is sent.
				t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false,
						java.awt.event.MouseEvent.BUTTON1));
			});
		}
		else if ("pick".equals(verb))
		{
			// Window|text: selects the entry of that window's list
			Window w = waitFor(arg.substring(0, arg.indexOf('|')));
			SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(w, javax.swing.JList.class, null).setSelectedValue(arg.substring(arg.indexOf('|') + 1), false));
		}
		else if ("rows".equals(verb))
		{
			// prints the rows of the tables of that window
			Window w = waitFor(arg);
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : all(w, new java.util.ArrayList<>()))
				{
					for (int r = 0; c instanceof javax.swing.JTable && r < ((javax.swing.JTable) c).getRowCount(); r++)
					{
						StringBuilder sb = new StringBuilder("ROW");
						for (int col = 0; col < ((javax.swing.JTable) c).getColumnCount(); col++) sb.append(col == 0 ? " " : "|").append(((javax.swing.JTable) c).getValueAt(r, col));
						System.out.println(sb);
					}
				}
			});
		}
		else if ("shown".equals(verb))
		{
			// prints the curves of each plot window showing and the columns and rows of each tabulation, and closes them
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					if (w instanceof hec.gfx2d.G2dDialog && w.isShowing())
						System.out.println("PLOT '" + ((JFrame) w).getTitle() + "' curves=" + ((hec.gfx2d.G2dDialog) w).getPlotpanel().getPlotObjects().size());
					// Only showing tabulations are printed, with the values of row 0.
					javax.swing.JTable t = w instanceof hec.dssgui.TableFrame && w.isShowing() ? OptionPaneAnswerer.find(w, javax.swing.JTable.class, null) : null;
					StringBuilder sb = new StringBuilder("TABLE rows=" + (t == null ? 0 : t.getRowCount()));
					for (int c = 0; t != null && c < t.getColumnCount(); c++) sb.append(" | ").append(t.getColumnName(c)).append(" ").append(t.getValueAt(0, c));
					if (t != null) System.out.println(sb);
					// Every G2dDialog is disposed, showing or not.
					if (t != null || w instanceof hec.gfx2d.G2dDialog) w.dispose();
				}
			});
		}
		else if ("row".equals(verb))
		{
			inRow(arg, 0, (t, r) -> t.addRowSelectionInterval(r, r));
		}
		else if ("sort".equals(verb))
		{
			// Sorts descending on column 0 of the table holding the text.
			inRow(arg, 0, (t, r) -> t.getRowSorter().setSortKeys(java.util.List.of(new javax.swing.RowSorter.SortKey(0, javax.swing.SortOrder.DESCENDING))));
		}
		else if ("select".equals(verb))
		{
			Window w = waitFor("SelectActiveRunDialog");
			SwingUtilities.invokeAndWait(() -> {
				javax.swing.JTree tree = OptionPaneAnswerer.find(w, javax.swing.JTree.class, null);
				for (int r = 0; r < tree.getRowCount(); r++)
				{
					// If several rows match, the last one stays selected.
					if (tree.getPathForRow(r).getLastPathComponent().toString().equals(arg)) tree.setSelectionRow(r);
				}
			});
		}
		else if ("mouse".equals(verb))
		{
			HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
			boolean ctrl = arg.startsWith("ctrl+");
			String text = ctrl ? arg.substring(5) : arg;
			SwingUtilities.invokeAndWait(() -> {
				// An exact text match, unlike the prefix match of menu steps. Only a press is
				// sent, with no release or click.
				AbstractButton b = (AbstractButton) all(frame, new java.util.ArrayList<>()).stream()
						.filter(c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())).findFirst().get();
				b.dispatchEvent(new java.awt.event.MouseEvent(b, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						java.awt.event.InputEvent.BUTTON1_DOWN_MASK | (ctrl ? java.awt.event.InputEvent.CTRL_DOWN_MASK : 0), 5, 5, 1, false,
						java.awt.event.MouseEvent.BUTTON1));
			});
		}
		else if ("idle".equals(verb))
		{
			AtomicReference<Boolean> idle = new AtomicReference<>(false);
			for (long end = System.currentTimeMillis() + 30000; !idle.get() && System.currentTimeMillis() < end; Thread.sleep(200))
			{
				// Matches any button whose text starts with "Compute " and is enabled, polling
				// every 200 ms for up to 30 s.
				SwingUtilities.invokeAndWait(() -> idle.set(all(ClientApp.frame(), new java.util.ArrayList<>()).stream().anyMatch(c -> c instanceof AbstractButton
						&& ((AbstractButton) c).getText().startsWith("Compute ") && c.isEnabled())));
			}
			if (!idle.get()) throw new AssertionError("the compute did not end");
		}
		else if ("buttons".equals(verb))
		{
			Window w = waitFor(arg.substring(0, arg.indexOf(':')));
			SwingUtilities.invokeAndWait(() -> {
				// All the clicks run in one event-thread task, with no press delay.
				for (String text : arg.substring(arg.indexOf(':') + 1).split("\\|")) OptionPaneAnswerer.find(w, AbstractButton.class, text).doClick(0);
			});
		}
		else if ("wait".equals(verb))
		{
			Thread.sleep(Long.parseLong(arg));
		}
		else if ("delete".equals(verb))
		{
			// The delete result is ignored, so a missing file is not an error.
			new File(arg).delete();
		}
		else if ("dir".equals(verb))
		{
			// a directory holding a file in the file's place: no one, root included, can write the file there
			new File(arg).delete();
			// mkdirs makes arg itself as a directory with a child, so it is not empty. A plain
			// delete fails silently on a non-empty directory.
			new File(arg, "taken").mkdirs();
		}
		else if ("await".equals(verb))
		{
			// Waits up to 20 s. The pause afterwards gives the writer time to finish.
			for (long end = System.currentTimeMillis() + 20000; !new File(arg).exists(); Thread.sleep(100))
			{
				if (System.currentTimeMillis() > end) throw new AssertionError("no file " + arg);
			}
			Thread.sleep(500);
		}
		else if ("viewer".equals(verb))
		{
			hec.dssgui.ListSelection viewer = OptionPaneAnswerer.waitForWindow(hec.dssgui.ListSelection.class);
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(() -> {
				StringBuilder items = new StringBuilder();
				for (Component c : all(viewer.getJMenuBar(), new java.util.ArrayList<>())) if (c instanceof JMenuItem) items.append(((JMenuItem) c).getText()).append('|');
				javax.swing.ListModel<?> catalog = OptionPaneAnswerer.find(viewer, javax.swing.JList.class, null).getModel();
				StringBuilder records = new StringBuilder();
				for (int i = 0; i < catalog.getSize(); i++) records.append(catalog.getElementAt(i)).append(',');
				System.out.println("VIEWER file=" + viewer.getDSSFilename() + " records=" + records + " items=" + items);
				viewer.dispose();
			});
		}
		else if ("status".equals(verb))
		{
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(() -> System.out.println("STATUS " + ClientApp.frame().textFieldStatus.getText()));
		}
		else if ("texts".equals(verb))
		{
			// prints the text of each text component of that window, its line ends as \n
			Window w = waitFor(arg);
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : all(w, new java.util.ArrayList<>())) if (c instanceof JTextComponent) System.out.println("TEXT " + ((JTextComponent) c).getText().replace("\n", "\\n"));
			});
		}
		else if ("sim".equals(verb))
		{
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(() -> {
				// The current mode must be a simulation mode, or the cast throws.
				AbstractSimulationMode mode = (AbstractSimulationMode) ClientApp.frame().getCurrentMode();
				StringBuilder runs = new StringBuilder();
				for (Object run : mode.getSimulationTree().getSimulationRuns()) runs.append(run).append(',');
				System.out.println("SIM " + mode.getSimulation() + " active=" + mode.getActiveRun() + " runs=" + runs);
			});
		}
		else if ("exit".equals(verb))
		{
			step("menu:File/Exit");
		}
		else if ("quit".equals(verb))
		{
			step("menu:File/Exit");
			// This thread never returns; it ends only when the program exits or an answer throws,
			// which exits with 3.
			for (;;) System.out.println("PANE " + OptionPaneAnswerer.answer(null, "Yes"));
		}
		// The pause lets actions posted with invokeLater run before the next step.
		Thread.sleep(400);
		System.out.flush();
	}

	/**
	 * Acts on the first row of a table in the top dialogs that holds the text in one of its cells from the column
	 * first on (rows are looked for up to ten seconds).
	 */
	private static void inRow(String text, int first, java.util.function.BiConsumer<javax.swing.JTable, Integer> action) throws Exception
	{
		AtomicReference<Boolean> done = new AtomicReference<>(false);
		for (long end = System.currentTimeMillis() + 10000; !done.get() && System.currentTimeMillis() < end; Thread.sleep(100))
		{
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					// The main window is skipped, and windows not showing add no components.
					for (Component c : w.isShowing() && !(w instanceof HecClientFrame) ? all(w, new java.util.ArrayList<>()) : java.util.List.<Component>of())
					{
						javax.swing.JTable t = c instanceof javax.swing.JTable ? (javax.swing.JTable) c : null;
						for (int r = 0; t != null && r < t.getRowCount(); r++)
						{
							// Once done is set, no further cell matches, so the action runs only
							// once, on the first match in window and component order.
							for (int col = first; !done.get() && col < t.getColumnCount(); col++)
							{
								if (text.equals(String.valueOf(t.getValueAt(r, col)))) { action.accept(t, r); done.set(true); }
							}
						}
					}
				}
			});
		}
		if (!done.get()) throw new AssertionError("no row " + text);
	}

	/** Sets the filter whose name starts so in a showing file chooser; false when none shows yet. */
	private static boolean filter(String name) throws Exception
	{
		AtomicReference<Boolean> done = new AtomicReference<>(false);
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
			{
				javax.swing.JFileChooser chooser = w.isShowing() ? OptionPaneAnswerer.find(w, javax.swing.JFileChooser.class, null) : null;
				// Each matching filter is set in turn, so the last one wins.
				for (javax.swing.filechooser.FileFilter f : chooser == null ? new javax.swing.filechooser.FileFilter[0] : chooser.getChoosableFileFilters())
				{
					if (f.getDescription().startsWith(name))
					{
						chooser.setFileFilter(f);
						done.set(true);
					}
				}
			}
		});
		return done.get();
	}

	/** The showing plot of that title. */
	private static HecG2dDialog plot(String title) throws Exception
	{
		// Polls every 100 ms for up to 10 s.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100))
		{
			for (Object w : hec.gfx2d.G2dDialog.getVisibleDialogs())
			{
				if (w instanceof HecG2dDialog && title.equals(((HecG2dDialog) w).getTitle())) return (HecG2dDialog) w;
			}
		}
		throw new AssertionError("no plot " + title);
	}

	/** Waits for a showing window whose class has that simple name. */
	static Window waitFor(String simpleName) throws Exception
	{
		AtomicReference<Window> found = new AtomicReference<>();
		for (long end = System.currentTimeMillis() + 10000; found.get() == null && System.currentTimeMillis() < end; Thread.sleep(100))
		{
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					// Superclass names count too, so a subclass window matches. The last showing
					// match wins.
					for (Class<?> c = w.getClass(); c != null; c = c.getSuperclass())
					{
						if (w.isShowing() && simpleName.equals(c.getSimpleName())) found.set(w);
					}
				}
			});
		}
		if (found.get() == null) throw new AssertionError("no " + simpleName + " showed up");
		return found.get();
	}

	/** The text component that follows the label of that text in the container ("label#2": its second label). */
	private static Component fieldAfter(Container container, String label)
	{
		// "Name#2" returns the first text component after the second "Name" label, depth-first.
		// Without '#', the first label counts.
		int n = label.contains("#") ? Integer.parseInt(label.substring(label.indexOf('#') + 1)) : 1;
		String text = label.contains("#") ? label.substring(0, label.indexOf('#')) : label;
		for (Component c : all(container, new java.util.ArrayList<>()))
		{
			if (c instanceof javax.swing.JLabel && text.equals(String.valueOf(((javax.swing.JLabel) c).getText()).trim())) n--;
			else if (n == 0 && c instanceof JTextComponent) return c;
		}
		return null;
	}

	private static java.util.List<Component> all(Container container, java.util.List<Component> list)
	{
		// A JMenu keeps its items in its popup, so getMenuComponents is used. Components are
		// listed depth-first, each parent before its children.
		for (Component c : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents())
		{
			list.add(c);
			if (c instanceof Container) all((Container) c, list);
		}
		return list;
	}
}

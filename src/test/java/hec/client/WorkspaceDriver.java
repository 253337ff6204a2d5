package hec.client;

import hec.tcu.TcuAcceptTermsDialog;
import hec.test.OptionPaneAnswerer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs the client program in this JVM (accepting the terms when asked) and works its workspaces as a user would,
 * one step per argument:
 * "new:name" makes a watershed in the dialog showing or chosen from the menu (OK and Create pressed), "menu:text" chooses a menu item
 * (of the newest window showing that has menus, else of the main window), "type:text" types the text into the text area
 * of the newest window showing, "read:" prints the title and text of each dialog showing a text area (TEXT=title|text),
 * "await:text" waits (a minute at most) for a dialog with that title or text, "alert:" waits as long for the main window's
 * alert line and prints it (ALERT=), "answer:button" answers
 * the question showing with that button (its message printed as ANSWERED=), "press:button" presses the button of
 * the newest showing window, "state" prints the open workspace (WKSP=) and the recent items (RECENT=), "wait:name" waits
 * until that workspace is open, "row:name" picks that workspace in the Open dialog (its rows printed as ROWS=),
 * "choose:path|path" picks the files in the file chooser showing, "folder:path" moves it to that folder ("folder:" prints it
 * and its shortcuts, FOLDER=path SHORTCUTS=a,b), "shortcut:name" selects that shortcut,
 * "fields:a|b" types a and b into the text fields of the newest dialog showing, "values:" prints theirs (VALUES=a|b), "list:" the names
 * in its list (LIST=a,b), "click:text" presses
 * that button of the main window, "login:user|password[|cache mode]" signs in the networked client (started so when the steps
 * begin with it; a refusal is printed as ANSWERED= and answered with OK), "gauge:name|stage" adds a gauge to the open
 * workspace's data list of gauges (ADDED=), "gauges:name" waits (a minute at most) until that list holds the gauge and prints it (GAUGES=),
 * "layers:" prints the layers window's tree (LAYERS=), "order:grow|a,b" sets the workspace's grow-to-extents flag and manager order
 * (as given; "order:" leaves them) and prints them (ORDER=grow|a,b).
 */
public final class WorkspaceDriver
{
	private WorkspaceDriver()
	{
	}

	/** Runs this driver in a client JVM with that user home, the JVM options (starting with -D) and steps; returns what it printed. */
	static String drive(Path home, String... args) throws Exception
	{
		// The child runs the same Java installation and class path as this JVM, so it loads the
		// same client and test classes.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// User home, the preferences root and the log folder all point into the given folder, so
		// each run reads and writes only its own settings.
		List<String> cmd = new ArrayList<>(List.of(java, "-Duser.home=" + home, "-Djava.util.prefs.userRoot=" + home.resolve("prefs"),
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-Dlogfile.directory=" + home.resolve("logs"),
				"-cp", System.getProperty("java.class.path")));
		List<String> steps = new ArrayList<>();
		// Arguments starting with -D go before the class name as JVM options; all others follow it
		// as steps, in their given order. E.g. ("-DX=1", "state") gives "java ... -DX=1 -cp ...
		// WorkspaceDriver state".
		for (String a : args) (a.startsWith("-D") ? cmd : steps).add(a);
		cmd.add(WorkspaceDriver.class.getName());
		cmd.addAll(steps);
		// Standard error is merged into standard output, so one read drains both and the child
		// cannot block on an unread stream.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// This read returns only once the child closes its output. The output is then the message
		// of each assertion, so a failure shows what the child printed.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(90, TimeUnit.SECONDS), out);
		assertEquals(0, p.exitValue(), out);
		return out;
	}

	public static void main(String[] args) throws Exception
	{
		// Steps run on a thread of their own because HecClientApp.main below takes the main
		// thread. Each Swing access goes to the event thread through invokeAndWait or invokeLater.
		Thread driver = new Thread(() -> {
			try
			{
				// The terms dialog may or may not show. The loop ends once it was accepted, or
				// once the main window or the sign-in dialog shows.
				while (!Boolean.getBoolean("accepted") && !showing(HecClientFrame.class) && !showing(hec.login.gui.LoginJDialog.class))
				{
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
						{
							if (w.isShowing() && w instanceof TcuAcceptTermsDialog)
							{
								OptionPaneAnswerer.find(w, AbstractButton.class, "Accept").doClick();
								// Set on the event thread and read by the loop on this thread.
								System.setProperty("accepted", "true");
							}
						}
					});
					Thread.sleep(100);
				}
				HecClientFrame frame = null;
				for (String step : args)
				{
					// A login step runs before the main window exists. The frame is therefore
					// fetched by the first step that is not a login, and it stays set after that.
					if (frame == null && !step.startsWith("login:"))
					{
						frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
						Thread.sleep(500);
					}
					// The kind keeps its colon: "new:Alpha" gives "new:" and "Alpha". A step
					// without a colon, like "state", gives kind "" with the whole step as arg, and
					// falls to the default case.
					run(frame, step.substring(0, step.indexOf(':') + 1), step.substring(step.indexOf(':') + 1));
					// Several steps (menu:, press:, click:) only queue their click and return, so
					// a short pause follows each step.
					Thread.sleep(300);
				}
				System.out.flush();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				// Exit code 3 fails drive's exit-value assertion, with the stack trace in the
				// output.
				System.exit(3);
			}
		});
		// A daemon thread, so this thread never keeps the JVM running on its own.
		driver.setDaemon(true);
		driver.start();
		// The networked client starts only when the first step is a login.
		HecClientApp.main(args.length > 0 && args[0].startsWith("login:") ? new String[] {ClientApp.NETWORKED_ARG} : new String[0]);
	}

	private static boolean showing(Class<?> type) throws Exception
	{
		AtomicReference<Boolean> found = new AtomicReference<>(false);
		SwingUtilities.invokeAndWait(() -> {
			// Window.getWindows also returns hidden windows, so each one must be checked with
			// isShowing.
			for (Window w : Window.getWindows()) found.set(found.get() || w.isShowing() && type.isInstance(w));
		});
		return found.get();
	}

	/** Chooses the cache mode in the sign-in dialog (its one list that cannot be typed in). */
	private static void selectCacheMode(java.awt.Container c, String mode)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof javax.swing.JComboBox && !((javax.swing.JComboBox<?>) child).isEditable()) ((javax.swing.JComboBox<?>) child).setSelectedItem(mode);
			else if (child instanceof java.awt.Container) selectCacheMode((java.awt.Container) child, mode);
		}
	}

	/** The newest window showing, but the main window. */
	private static Window newest(HecClientFrame frame)
	{
		// The last showing window in the list is taken; the result is null when only the main
		// window shows.
		Window last = null;
		for (Window w : Window.getWindows())
		{
			if (w.isShowing() && w != frame) last = w;
		}
		return last;
	}

	/**
	 * Fields are collected depth-first in component order. fields: and values: rely on this order,
	 * e.g. user first, then password.
	 */
	private static List<JTextField> textFields(java.awt.Container c, List<JTextField> fields)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JTextField) fields.add((JTextField) child);
			else if (child instanceof java.awt.Container) textFields((java.awt.Container) child, fields);
		}
		return fields;
	}

	/** The open workspace's data list of gauges (AsciiSplitDataStorageTest's data objects). */
	private static hec.model.DataList gauges()
	{
		return (hec.model.DataList) ClientApp.Workspace().getCommonDataList(hec.io.AsciiSplitDataStorageTest.Gauge.class.getName(), "");
	}

	private static String gaugeNames()
	{
		List<String> names = new ArrayList<>();
		// Each entry reads "name:stage", e.g. "A:2.5", sorted. gauges: looks for "name:".
		for (hec.model.DataObject g : gauges().getObjects()) names.add(g.getName() + ":" + ((hec.io.AsciiSplitDataStorageTest.Gauge) g)._stage);
		names.sort(null);
		return String.join(",", names);
	}

	static void run(HecClientFrame frame, String kind, String arg) throws Exception
	{
		switch (kind)
		{
			case "new:":
				// When no New Watershed dialog shows, it is opened from the menu first. menu: only
				// queues the click, so waitForWindow waits for the dialog.
				if (!showing(NewWorkspaceDlg.class)) run(frame, "menu:", "New Watershed...");
				NewWorkspaceDlg dlg = OptionPaneAnswerer.waitForWindow(NewWorkspaceDlg.class);
				SwingUtilities.invokeAndWait(() -> {
					OptionPaneAnswerer.find(dlg, JTextField.class, null).setText(arg);
					OptionPaneAnswerer.find(dlg, JTextArea.class, null).setText("The " + arg + " watershed");
				});
				run(frame, "press:", "OK");
				// An empty name is refused at OK, and a later answer: step closes that message.
				// Create is pressed only for a name.
				if (!arg.isEmpty()) run(frame, "press:", "Create");
				break;
			case "menu:":
				// This uses invokeLater because a click that opens a modal dialog blocks the event
				// thread until the dialog closes. With invokeAndWait, this thread could never
				// answer that dialog.
				SwingUtilities.invokeLater(() -> {
					List<JMenuBar> bars = new ArrayList<>();
					for (Window w : Window.getWindows())
					{
						// Menu bars of other showing windows go to the front, so the newest one
						// comes first; the main window's bar is tried last.
						if (w.isShowing() && w != frame && w instanceof javax.swing.RootPaneContainer
								&& ((javax.swing.RootPaneContainer) w).getRootPane().getJMenuBar() != null)
							bars.add(0, ((javax.swing.RootPaneContainer) w).getRootPane().getJMenuBar());
					}
					bars.add(frame.getJMenuBar());
					for (JMenuBar bar : bars)
					{
						for (int i = 0; i < bar.getMenuCount(); i++)
						{
							AbstractButton item = OptionPaneAnswerer.find(bar.getMenu(i), AbstractButton.class, arg);
							if (item != null)
							{
								item.doClick();
								return;
							}
						}
					}
					// Printed, not thrown: this runs on the event thread after the step has
					// returned.
					System.out.println("NO MENU ITEM " + arg);
				});
				break;
			case "await:":
				for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200))
				{
					AtomicReference<Boolean> found = new AtomicReference<>(false);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
						{
							JTextArea area = w.isShowing() && w != frame ? OptionPaneAnswerer.find(w, JTextArea.class, null) : null;
							// Matches a showing dialog's title, or the text area of any showing
							// window except the main one.
							found.set(found.get() || w.isShowing() && w instanceof java.awt.Dialog && ((java.awt.Dialog) w).getTitle().contains(arg)
									|| area != null && area.getText().contains(arg));
						}
					});
					if (found.get()) return;
				}
				throw new AssertionError("nothing showed " + arg);
			case "alert:":
				for (long end = System.currentTimeMillis() + 60000; frame.textFieldAlert.getText().isBlank(); Thread.sleep(200))
				{
					if (System.currentTimeMillis() > end) throw new AssertionError("no alarm");
				}
				System.out.println("ALERT=" + frame.textFieldAlert.getText());
				break;
			case "values:":
				SwingUtilities.invokeAndWait(() -> {
					Window last = newest(frame);
					List<String> values = new ArrayList<>();
					for (JTextField f : textFields(last, new ArrayList<>())) values.add(f.getText());
					System.out.println("VALUES=" + String.join("|", values));
				});
				break;
			case "list:":
				SwingUtilities.invokeAndWait(() -> {
					javax.swing.ListModel<?> model = OptionPaneAnswerer.find(newest(frame), javax.swing.JList.class, null).getModel();
					List<String> names = new ArrayList<>();
					for (int i = 0; i < model.getSize(); i++) names.add(((hec.io.Identifier) model.getElementAt(i)).getName());
					System.out.println("LIST=" + String.join(",", names));
				});
				break;
			case "read:":
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
					{
						JTextArea area = w.isShowing() && w != frame && w instanceof java.awt.Dialog ? OptionPaneAnswerer.find(w, JTextArea.class, null) : null;
						// Newlines become spaces, so each TEXT= stays on one line of output.
						if (area != null) System.out.println("TEXT=" + ((java.awt.Dialog) w).getTitle() + "|" + area.getText().replace('\n', ' '));
					}
				});
				break;
			case "type:":
				SwingUtilities.invokeAndWait(() -> {
					Window last = newest(frame);
					OptionPaneAnswerer.find(last, JTextArea.class, null).setText(arg);
				});
				break;
			case "answer:":
				System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, arg).replace('\n', ' '));
				break;
			case "press:":
				// Retries for up to 10 s while the window with the button may still be opening.
				for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100))
				{
					AtomicReference<AbstractButton> button = new AtomicReference<>();
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
						{
							AbstractButton b = w.isShowing() && w != frame ? OptionPaneAnswerer.find(w, AbstractButton.class, arg) : null;
							// Later windows overwrite earlier ones, so the button in the newest
							// matching window wins.
							if (b != null) button.set(b);
						}
					});
					if (button.get() != null)
					{
						// Queued for the same reason as in menu:; the step returns before the
						// click runs.
						SwingUtilities.invokeLater(button.get()::doClick);
						return;
					}
				}
				throw new AssertionError("no button " + arg);
			case "row:":
				JDialogLoadWorkspace load = OptionPaneAnswerer.waitForWindow(JDialogLoadWorkspace.class);
				Thread.sleep(300);
				SwingUtilities.invokeAndWait(() -> {
					javax.swing.JTable table = OptionPaneAnswerer.find(load, javax.swing.JTable.class, null);
					List<String> rows = new ArrayList<>();
					for (int r = 0; r < table.getRowCount(); r++) rows.add(String.valueOf(table.getValueAt(r, 0)));
					System.out.println("ROWS=" + String.join(",", rows));
					for (int r = 0; r < table.getRowCount(); r++)
					{
						// Selects every row whose first column equals the name. With no match, OK
						// is still pressed with the selection unchanged.
						if (arg.equals(String.valueOf(table.getValueAt(r, 0)))) table.setRowSelectionInterval(r, r);
					}
				});
				run(frame, "press:", "OK");
				break;
			case "login:":
				hec.login.gui.LoginJDialog login = OptionPaneAnswerer.waitForWindow(hec.login.gui.LoginJDialog.class);
				// Needs a user and a non-empty password: "u|" splits to one element.
				String[] userPasswordMode = arg.split("\\|");
				run(frame, "fields:", userPasswordMode[0] + "|" + userPasswordMode[1]);
				if (userPasswordMode.length > 2)
				{
					SwingUtilities.invokeAndWait(() -> selectCacheMode(login, userPasswordMode[2]));
				}
				run(frame, "press:", "OK");
				// For up to 10 s while the sign-in dialog shows, any option pane counts as a
				// refusal and is answered with OK. The loop ends early once the dialog closes.
				for (long end = System.currentTimeMillis() + 10000; showing(hec.login.gui.LoginJDialog.class) && System.currentTimeMillis() < end; Thread.sleep(100))
				{
					AtomicReference<Boolean> refused = new AtomicReference<>(false);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							refused.set(refused.get() || w.isShowing() && OptionPaneAnswerer.find(w, javax.swing.JOptionPane.class, null) != null);
					});
					if (refused.get())
					{
						run(frame, "answer:", "OK");
						break;
					}
				}
				break;
			case "fields:":
				SwingUtilities.invokeAndWait(() -> {
					Window last = newest(frame);
					List<JTextField> fields = textFields(last, new ArrayList<>());
					// The -1 limit keeps trailing empty values, so "Copy|" clears the second
					// field. Extra values or extra fields are left alone.
					String[] values = arg.split("\\|", -1);
					for (int i = 0; i < values.length && i < fields.size(); i++) fields.get(i).setText(values[i]);
				});
				break;
			case "click:":
				SwingUtilities.invokeLater(OptionPaneAnswerer.find(frame, AbstractButton.class, arg)::doClick);
				break;
			case "folder:":
			case "shortcut:":
				hec.test.FileChooserAnswerer.with(chooser -> {
					javax.swing.JList<?> list = OptionPaneAnswerer.find((ShortcutsAccessory) chooser.getAccessory(), javax.swing.JList.class, null);
					if ("shortcut:".equals(kind))
					{
						// Selects each shortcut whose folder name equals arg.
						for (int i = 0; i < list.getModel().getSize(); i++) if (((File) list.getModel().getElementAt(i)).getName().equals(arg)) list.setSelectedIndex(i);
					}
					else if (!arg.isEmpty()) chooser.setCurrentDirectory(new File(arg));
					else
					{
						List<String> names = new ArrayList<>();
						for (int i = 0; i < list.getModel().getSize(); i++) names.add(((File) list.getModel().getElementAt(i)).getName());
						System.out.println("FOLDER=" + chooser.getCurrentDirectory() + " SHORTCUTS=" + String.join(",", names));
					}
				});
				break;
			case "choose:":
				hec.test.FileChooserAnswerer.choose(java.util.Arrays.stream(arg.split("\\|")).map(File::new).toArray(File[]::new));
				break;
			case "gauge:":
				String[] nameStage = arg.split("\\|");
				System.out.println("ADDED=" + gauges().addNewObject(new hec.io.AsciiSplitDataStorageTest.Gauge(nameStage[0], Double.parseDouble(nameStage[1]))));
				break;
			case "gauges:":
				for (long end = System.currentTimeMillis() + 60000; !gaugeNames().contains(arg + ":"); Thread.sleep(200))
				{
					if (System.currentTimeMillis() > end) throw new AssertionError("no gauge " + arg + " in " + gaugeNames());
				}
				System.out.println("GAUGES=" + gaugeNames());
				break;
			case "layers:":
				SwingUtilities.invokeAndWait(() -> {
					javax.swing.tree.TreeModel tree = frame._layerSelector._layersPanel.layersTree.getModel();
					List<String> rows = new ArrayList<>();
					for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++) rows.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
					System.out.println("LAYERS=" + String.join(",", rows));
				});
				break;
			case "order:":
				SwingUtilities.invokeAndWait(() -> {
					if (!arg.isEmpty())
					{
						// Expects "flag|a,b". Boolean.parseBoolean reads anything but "true" (in
						// any case) as false.
						ClientApp.Workspace().setGrowToExtents(Boolean.parseBoolean(arg.split("\\|")[0]));
						ClientApp.Workspace().setManagerOrder(List.of(arg.split("\\|")[1].split(",")));
					}
					System.out.println("ORDER=" + ClientApp.Workspace().getGrowToExtents() + "|" + String.join(",", ClientApp.Workspace().getManagerOrder()));
				});
				break;
			case "wait:":
				for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100))
				{
					// Workspace() is null while no watershed is open.
					if (ClientApp.Workspace() != null && arg.equals(ClientApp.Workspace().getName())) return;
				}
				throw new AssertionError("workspace " + arg + " did not open");
			default:
				SwingUtilities.invokeAndWait(() -> {
					List<String> recent = new ArrayList<>();
					JMenu file = frame.getJMenuBar().getMenu(0);
					for (Component c : file.getMenuComponents())
					{
						// Recent items are the File menu items whose text is a digit from 1 to 5
						// and a space, e.g. "1 Beta".
						if (c instanceof AbstractButton && ((AbstractButton) c).getText().matches("[1-5] .*"))
							recent.add(((AbstractButton) c).getText());
					}
					System.out.println("WKSP=" + (ClientApp.Workspace() == null ? null : ClientApp.Workspace().getName()));
					System.out.println("RECENT=" + String.join(",", recent));
				});
		}
	}
}

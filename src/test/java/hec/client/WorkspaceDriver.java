package hec.client;

import hec.tcu.TcuAcceptTermsDialog;
import hec.test.OptionPaneAnswerer;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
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
 * "new:name" makes a watershed in the dialog showing or chosen from the menu (OK and Create pressed), "menu:text" chooses a menu item, "answer:button" answers
 * the question showing with that button (its message printed as ANSWERED=), "press:button" presses the button of
 * the showing window, "state" prints the open workspace (WKSP=) and the recent items (RECENT=), "wait:name" waits
 * until that workspace is open, "row:name" picks that workspace in the Open dialog,
 * "choose:path" picks the file in the file chooser showing.
 */
public final class WorkspaceDriver
{
	private WorkspaceDriver()
	{
	}

	public static void main(String[] args) throws Exception
	{
		Thread driver = new Thread(() -> {
			try
			{
				while (!Boolean.getBoolean("accepted") && !showing(HecClientFrame.class))
				{
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
						{
							if (w.isShowing() && w instanceof TcuAcceptTermsDialog)
							{
								OptionPaneAnswerer.find(w, AbstractButton.class, "Accept").doClick();
								System.setProperty("accepted", "true");
							}
						}
					});
					Thread.sleep(100);
				}
				HecClientFrame frame = OptionPaneAnswerer.waitForWindow(HecClientFrame.class);
				Thread.sleep(500);
				for (String step : args)
				{
					run(frame, step.substring(0, step.indexOf(':') + 1), step.substring(step.indexOf(':') + 1));
					Thread.sleep(300);
				}
				System.out.flush();
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				System.exit(3);
			}
		});
		driver.setDaemon(true);
		driver.start();
		HecClientApp.main(new String[0]);
	}

	private static boolean showing(Class<?> type) throws Exception
	{
		AtomicReference<Boolean> found = new AtomicReference<>(false);
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) found.set(found.get() || w.isShowing() && type.isInstance(w));
		});
		return found.get();
	}

	private static void run(HecClientFrame frame, String kind, String arg) throws Exception
	{
		switch (kind)
		{
			case "new:":
				if (!showing(NewWorkspaceDlg.class)) run(frame, "menu:", "New Watershed...");
				NewWorkspaceDlg dlg = OptionPaneAnswerer.waitForWindow(NewWorkspaceDlg.class);
				SwingUtilities.invokeAndWait(() -> {
					OptionPaneAnswerer.find(dlg, JTextField.class, null).setText(arg);
					OptionPaneAnswerer.find(dlg, JTextArea.class, null).setText("The " + arg + " watershed");
				});
				run(frame, "press:", "OK");
				if (!arg.isEmpty()) run(frame, "press:", "Create");
				break;
			case "menu:":
				SwingUtilities.invokeLater(() -> {
					JMenuBar bar = frame.getJMenuBar();
					for (int i = 0; i < bar.getMenuCount(); i++)
					{
						AbstractButton item = OptionPaneAnswerer.find(bar.getMenu(i), AbstractButton.class, arg);
						if (item != null)
						{
							item.doClick();
							return;
						}
					}
					System.out.println("NO MENU ITEM " + arg);
				});
				break;
			case "answer:":
				System.out.println("ANSWERED=" + OptionPaneAnswerer.answer(null, arg).replace('\n', ' '));
				break;
			case "press:":
				for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100))
				{
					AtomicReference<AbstractButton> button = new AtomicReference<>();
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
						{
							if (w.isShowing() && w != frame && button.get() == null)
								button.set(OptionPaneAnswerer.find(w, AbstractButton.class, arg));
						}
					});
					if (button.get() != null)
					{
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
					for (int r = 0; r < table.getRowCount(); r++)
					{
						if (arg.equals(String.valueOf(table.getValueAt(r, 0)))) table.setRowSelectionInterval(r, r);
					}
				});
				run(frame, "press:", "OK");
				break;
			case "choose:":
				hec.test.FileChooserAnswerer.choose(new java.io.File(arg));
				break;
			case "wait:":
				for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100))
				{
					if (ClientApp.Workspace() != null && arg.equals(ClientApp.Workspace().getName())) return;
				}
				throw new AssertionError("workspace " + arg + " did not open");
			default:
				SwingUtilities.invokeAndWait(() -> {
					List<String> recent = new ArrayList<>();
					JMenu file = frame.getJMenuBar().getMenu(0);
					for (Component c : file.getMenuComponents())
					{
						if (c instanceof AbstractButton && ((AbstractButton) c).getText().matches("[1-5] .*"))
							recent.add(((AbstractButton) c).getText());
					}
					System.out.println("WKSP=" + (ClientApp.Workspace() == null ? null : ClientApp.Workspace().getName()));
					System.out.println("RECENT=" + String.join(",", recent));
				});
		}
	}
}

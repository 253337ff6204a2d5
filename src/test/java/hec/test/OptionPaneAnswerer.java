package hec.test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Answers the JOptionPane that a job shows, as its user would: types a reply and presses a button. */
public final class OptionPaneAnswerer
{
	private OptionPaneAnswerer()
	{
	}

	/**
	 * Waits for a showing JOptionPane, types text into its field when text is not null, presses
	 * the button labelled button and returns the pane's message.
	 */
	public static String answer(String text, String button) throws Exception
	{
		AtomicReference<String> message = new AtomicReference<>();
		// Polls every 50 ms for up to ten seconds. All pane access happens on the event thread.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			SwingUtilities.invokeAndWait(() -> {
				JOptionPane pane = showingPane();
				// With no pane showing yet, message stays null and the loop sleeps and tries
				// again.
				if (pane == null) return;
				// When text is given, the pane must hold a text field; the first one found gets
				// the text.
				if (text != null) find(pane, JTextField.class, null).setText(text);
				find(pane, AbstractButton.class, button).doClick();
				// String.valueOf turns a null message into "null", so a pane without a message
				// still ends the wait.
				message.set(String.valueOf(pane.getMessage()));
			});
			if (message.get() != null) return message.get();
		}
		throw new AssertionError("no dialog showed up to answer with " + button);
	}

	/** Waits for a showing window of the given class. */
	public static <T extends Window> T waitForWindow(Class<T> type) throws Exception
	{
		AtomicReference<T> found = new AtomicReference<>();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					// When several windows match, the last one found is returned.
					if (w.isShowing() && type.isInstance(w)) found.set(type.cast(w));
				}
			});
			if (found.get() != null) return found.get();
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed up");
	}

	private static JOptionPane showingPane()
	{
		for (Window w : Window.getWindows())
		{
			if (w instanceof JDialog && w.isShowing())
			{
				JOptionPane pane = find((JDialog) w, JOptionPane.class, null);
				if (pane != null) return pane;
			}
		}
		return null;
	}

	/** The first component of the type inside the container, with the given text when text is not null. */
	public static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		// A JMenu keeps its items in a popup menu, not among its components, so menus are searched
		// through getMenuComponents.
		for (Component c : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents())
		{
			// With a text, only AbstractButtons whose getText equals it exactly can match. A text
			// never matches a label or a text field.
			if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
			{
				return type.cast(c);
			}
			// The search is depth first in component order, so the first match in that order wins.
			if (c instanceof Container)
			{
				T t = find((Container) c, type, text);
				if (t != null) return t;
			}
		}
		// Returns null when nothing matches; callers that use the result directly then throw.
		return null;
	}
}

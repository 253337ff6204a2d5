package hec.test;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Answers the file chooser that a job shows, as its user would: picks the files and approves. */
public final class FileChooserAnswerer
{
	private FileChooserAnswerer()
	{
	}

	/** Waits for a showing file chooser dialog, selects the files in it and approves them. */
	public static void choose(File... files) throws Exception
	{
		choose(null, files);
	}

	/** As choose(files), pressing the chooser's button (such as a mode) of that text first when it is not null. */
	public static void choose(String button, File... files) throws Exception
	{
		with(chooser -> {
			// The chooser must hold a button with exactly that text; find returns null otherwise.
			if (button != null) OptionPaneAnswerer.find(chooser, javax.swing.AbstractButton.class, button).doClick();
			// files needs at least one file. In single selection mode only files[0] is chosen.
			chooser.setSelectedFile(files[0]);
			// In multi selection mode all the files replace that single choice.
			if (chooser.isMultiSelectionEnabled()) chooser.setSelectedFiles(files);
			chooser.approveSelection();
		});
	}

	/** Waits for a showing file chooser dialog and does that with it on the event thread. */
	public static void with(Consumer<JFileChooser> action) throws Exception
	{
		AtomicBoolean done = new AtomicBoolean();
		// Polls every 50 ms for up to ten seconds; each pass looks at the windows on the event
		// thread.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
				{
					JFileChooser chooser = w instanceof JDialog && w.isShowing() ? OptionPaneAnswerer.find((JDialog) w, JFileChooser.class, null) : null;
					// done keeps the action from running on a second chooser found in the same
					// pass.
					if (chooser == null || done.get()) continue;
					action.accept(chooser);
					done.set(true);
				}
			});
			if (done.get()) return;
		}
		throw new AssertionError("no file chooser showed up");
	}
}

/*
 * Drives the compute configuration editor from its own thread, as its user would: loads test.cfg,
 * adds the simulation file twice so the second add is refused, adds one alternative through the
 * object chooser, saves and presses Compute, each step waiting for the window, dialog or tree
 * change the last one causes.
 */
package hec.util;

import hec.client.ObjectChooser;
import hec.test.FileChooserAnswerer;
import hec.test.OptionPaneAnswerer;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Started in ComputeConfigFileEditorTest's child JVM by its toolkit (as an assistive technology):
 * does what the user does. (Its name must not hold the editor's: the restart replaces that.)
 */
public class ConfigEditorUser implements Runnable {
	/**
	 * The toolkit constructs this when it loads assistive technologies, so the steps run on a
	 * thread of their own, leaving the event thread free.
	 */
	public ConfigEditorUser() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			ComputeConfigFileEditor editor = OptionPaneAnswerer.waitForWindow(ComputeConfigFileEditor.class);
			JTree tree = OptionPaneAnswerer.find(editor, JTree.class, null);
			SwingUtilities.invokeAndWait(() -> {
				editor.loadFile(new File("test.cfg").getAbsolutePath());
				tree.setSelectionRow(1);
			});
			press(editor, "Add");
			FileChooserAnswerer.choose(new File("base/Tulsa/rss/Jan.simperiod").getAbsoluteFile());
			waitFor(() -> tree.getSelectionPath().getPathCount() == 3);
			SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(1));
			press(editor, "Add");
			FileChooserAnswerer.choose(new File("base/Tulsa/rss/Jan.simperiod").getAbsoluteFile());
			System.out.println("dialog: " + OptionPaneAnswerer.answer(null, "OK"));
			SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(2));
			press(editor, "Add");
			ObjectChooser chooser = OptionPaneAnswerer.waitForWindow(ObjectChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				OptionPaneAnswerer.find(chooser, JTable.class, null).setRowSelectionInterval(0, 0);
				OptionPaneAnswerer.find(chooser, AbstractButton.class, "OK").doClick();
			});
			waitFor(() -> tree.getRowCount() == 4);
			SwingUtilities.invokeAndWait(() -> OptionPaneAnswerer.find(editor.getJMenuBar(), AbstractButton.class, "Save").doClick());
			press(editor, "Compute");
		}
		catch (Throwable e) {
			// Exit code 3 fails the test's check for exit code 0, with the stack trace in the
			// captured output.
			e.printStackTrace();
			System.exit(3);
		}
	}

	/**
	 * invokeLater, not invokeAndWait: a click that opens a modal dialog holds the event thread
	 * until it closes, and this thread must go on to answer it.
	 */
	private static void press(ComputeConfigFileEditor editor, String button) {
		SwingUtilities.invokeLater(() -> OptionPaneAnswerer.find(editor, AbstractButton.class, button).doClick());
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
		}
	}
}

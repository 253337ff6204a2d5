/*
 * Tests the line style editor in this JVM, working through the Swing event thread.
 * DataTypeEditor.main is started against a fresh DataTypeFactory, with user.home pointed at a
 * temporary folder. Controls are found by class and text and clicked through onEdt, and the saved
 * .hec/datatypes.txt is compared line by line. OptionPaneAnswerer waits for windows and answers
 * message panes from the test thread. Anything that opens a modal dialog is therefore started with
 * invokeLater, because invokeAndWait would block until the dialog closed.
 */
package hec.client;

import static hec.client.ClientScreensTest.onEdt;
import static hec.test.OptionPaneAnswerer.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dPropertiesDlg;
import hec.test.OptionPaneAnswerer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;

/** Line styles: DataTypeEditor's main edits the default styles and writes them through the factory; DataTypePanel's main. */
class DataTypeEditorTest
{
	@Test
	void editorMainAddsAndEditsStylesAndSavesThemRefusingANewOneWithoutName(@TempDir Path home) throws Exception
	{
		// user.home is changed for the whole JVM, so finally puts it back even when an assertion
		// fails.
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try
		{
			// A new factory is installed before main so that styles from an earlier test in this
			// JVM do not carry over.
			DataTypeFactory.setFactory(new DataTypeFactory());
			SwingUtilities.invokeAndWait(() -> DataTypeEditor.main(new String[0]));
			DataTypeEditor editor = OptionPaneAnswerer.waitForWindow(DataTypeEditor.class);
			JTable table = onEdt(() -> find(editor, JTable.class, null));
			// The default styles give four rows, and row 3 holds Stage.
			assertEquals(4, (int) onEdt(table::getRowCount));
			onEdt(() -> {
				table.setRowSelectionInterval(3, 3);
				assertEquals("Stage", table.getValueAt(3, 0).toString());
				// Tab index 2 is where the Reverse Axis and Draw Points buttons are found.
				// Clicking them changes the selected Stage style, which Save then writes.
				find(editor, JTabbedPane.class, null).setSelectedIndex(2);
				find(editor, AbstractButton.class, "Reverse Axis").doClick();
				find(editor, AbstractButton.class, "Draw Points").doClick();
				find(editor.getJMenuBar().getMenu(0), AbstractButton.class, "Save").doClick();
				return null;
			});
			// a new parameter: OK without a name is refused, then accepted with one
			SwingUtilities.invokeLater(() -> find(editor.getJMenuBar().getMenu(0), AbstractButton.class, "New Parameter...").doClick());
			DataTypeEditor.NewDataTypeDialog dlg = OptionPaneAnswerer.waitForWindow(DataTypeEditor.NewDataTypeDialog.class);
			SwingUtilities.invokeLater(() -> find(dlg, JButton.class, "OK").doClick());
			// answer waits for the message pane, clicks OK and returns its message. The new-type
			// dialog stays open after the refusal, so it can be filled in next.
			assertEquals("No Name Entered", OptionPaneAnswerer.answer(null, "OK"));
			onEdt(() -> {
				find(dlg, RmaJTextField.class, null).setText("Flow Sim");
				// The integer field is set to 2; in the saved file, Flow Sim is followed by two
				// line entries.
				find(dlg, RmaJIntegerField.class, null).setText("2");
				find(dlg, JButton.class, "OK").doClick();
				return null;
			});
			// The table goes from four to six rows once the new type is added. The count is polled
			// on the event thread.
			waitFor(() -> onEdt(table::getRowCount) == 6);
			onEdt(() -> {
				find(editor.getJMenuBar().getMenu(0), AbstractButton.class, "Save").doClick();
				editor.dispose();
				return null;
			});
			// Lines starting with # are skipped. The rest must match in this order, with each type
			// line followed by its line entries and the types in name order.
			List<String> types = Files.readAllLines(home.resolve(".hec/datatypes.txt")).stream()
				.filter(l -> !l.startsWith("#")).collect(Collectors.toList());
			assertEquals(List.of("type=Flow|Flow|INST-VAL|3|false|false|0.0|false|0.0|false|1.0",
				"line=true|#0000ff|1.0|false|0|", "line=true|#ff0000|1.0|false|0|",
				"type=Flow Sim|Flow|INST-VAL|1|false|false|0.0|false|0.0|false|1.0",
				"line=true|#000000|1.0|false|0|", "line=true|#000000|1.0|false|0|",
				"type=Precipitation|Precipitation|PER-CUM|3|true|false|0.0|false|0.0|false|1.0", "line=true|#00ffff|1.0|false|0|",
				"type=Stage|Stage|INST-VAL|1|true|false|0.0|false|0.0|false|1.0", "line=true|#000000|1.0|true|0|"), types);
		}
		finally
		{
			System.setProperty("user.home", oldHome);
		}
	}

	@Test
	void copyRowKeepsTheEditsAndRowsOnlyViewedAfterwardsStayUnchanged(@TempDir Path home) throws Exception
	{
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try
		{
			DataTypeFactory.setFactory(new DataTypeFactory());
			SwingUtilities.invokeAndWait(() -> DataTypeEditor.main(new String[0]));
			DataTypeEditor editor = OptionPaneAnswerer.waitForWindow(DataTypeEditor.class);
			onEdt(() -> {
				JTable table = find(editor, JTable.class, null);
				table.setRowSelectionInterval(3, 3);
				find(editor, JTabbedPane.class, null).setSelectedIndex(2);
				find(editor, AbstractButton.class, "Reverse Axis").doClick();
				find(editor.getJMenuBar().getMenu(0), AbstractButton.class, "Copy Row").doClick();
				table.setRowSelectionInterval(0, 0);
				table.setRowSelectionInterval(1, 1);
				table.setRowSelectionInterval(2, 2);
				find(editor.getJMenuBar().getMenu(0), AbstractButton.class, "Save").doClick();
				editor.dispose();
				return null;
			});
			List<String> types = Files.readAllLines(home.resolve(".hec/datatypes.txt")).stream()
				.filter(l -> l.startsWith("type=")).collect(Collectors.toList());
			assertEquals(List.of("type=Flow|Flow|INST-VAL|3|false|false|0.0|false|0.0|false|1.0",
				"type=Precipitation|Precipitation|PER-CUM|3|true|false|0.0|false|0.0|false|1.0",
				"type=Stage|Stage|INST-VAL|1|true|false|0.0|false|0.0|false|1.0"), types);
		}
		finally
		{
			System.setProperty("user.home", oldHome);
		}
	}

	@Test
	void panelMainShowsTheAxisAndScaleTabs() throws Exception
	{
		// The titles of tabs 0 and 1 are read together on the event thread and compared as one
		// string.
		SwingUtilities.invokeAndWait(() -> DataTypePanel.main(new String[0]));
		G2dPropertiesDlg dlg = OptionPaneAnswerer.waitForWindow(G2dPropertiesDlg.class);
		JTabbedPane tabs = onEdt(() -> find(dlg, JTabbedPane.class, null));
		assertEquals("Axis,Scale", onEdt(() -> tabs.getTitleAt(0) + "," + tabs.getTitleAt(1)));
		SwingUtilities.invokeAndWait(dlg::dispose);
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception
	{
		// Polls every 50 ms for up to ten seconds. The condition runs on this thread, so it must
		// reach the event thread itself, as onEdt does.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			if (condition.call()) return;
		}
		throw new AssertionError("condition not met in time");
	}
}

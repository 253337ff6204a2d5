/*
 * Builds the hec.gui mover lists, the text file viewer and the time-zone panel on the Swing event
 * thread, drives them through their buttons and fields, and checks what they hand back. Each
 * screen is made and used inside onEdt, which runs the work with invokeAndWait and rethrows
 * whatever it threw, so a failed assertion inside a block fails the test. The message-box check
 * alone posts work with invokeLater, because the box has to be answered from the test thread.
 */
package hec.gui;

import static hec.test.OptionPaneAnswerer.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The library screens of hec.gui: the two-list movers and the time-zone panel. */
class GuiScreensTest
{
	@Test
	void moverDialogMovesTheChosenItemsAndTakesOneOnlyWhenSoSet() throws Exception
	{
		// The available list is shown sorted as a, b, c, so indices 0 and 2 pick a and c, and b is
		// all that stays available.
		Object[] chosen = onEdt(() -> {
			MoverDialog dlg = new hec.client.MoverDialog(new Frame(), false);
			dlg.setData(new Vector<>(List.of("b", "c", "a")), new Vector<>());
			dlg.jList_Available.setSelectedIndices(new int[] {0, 2});
			find(dlg, JButton.class, "Add").doClick();
			find(dlg, JButton.class, "OK").doClick();
			assertTrue(!dlg.isCanceled());
			assertArrayEquals(new Object[] {"b"}, dlg.getAvailableObjects());
			return dlg.getSelectedObjects();
		});
		assertArrayEquals(new Object[] {"a", "c"}, chosen);

		Object[] single = onEdt(() -> {
			MoverDialog dlg = new MoverDialog(new Frame(), false);
			// With SELECTION_0_TO_1 and c already selected, adding a is refused and the selection
			// stays c alone.
			dlg.setSelectionType(MoverDialog.SELECTION_0_TO_1);
			dlg.setData(new Vector<>(List.of("a", "b")), new Vector<>(List.of("c")));
			dlg.jList_Available.setSelectedIndex(0);
			dlg.action_Add();
			return dlg.getSelectedObjects();
		});
		assertArrayEquals(new Object[] {"c"}, single);
	}

	@Test
	void moverPanelMovesTheChosenItemsAndRefusesAnUnknownSelectionType() throws Exception
	{
		Vector<?> chosen = onEdt(() -> {
			MoverPanel panel = new MoverPanel();
			panel.setData(new ArrayList<>(List.of("x", "y", "z")), new ArrayList<>());
			panel.jList_Available.setSelectedIndex(1);
			find(panel, JButton.class, "Add").doClick();
			// Only known selection types are taken; 7 is rejected with a RuntimeException.
			assertThrows(RuntimeException.class, () -> panel.setSelectionType(7));
			return panel.getSelectedObjectsVector();
		});
		assertEquals(List.of("y"), chosen);
	}

	@Test
	void moverPanel2FiltersTheAvailableItemsAndMovesTheChosenOne() throws Exception
	{
		List<String> chosen = onEdt(() -> {
			MoverPanel2<String> panel = new MoverPanel2<>();
			panel.setData(Arrays.asList("alpha", "beta", "gamma"), new ArrayList<>());
			// The filter matches regardless of case, so MM leaves only gamma in the table, and row
			// 0 of the filtered table is gamma.
			panel._filterAvailableTxt.setText("MM");
			assertEquals(1, panel._availableTable.getRowCount());
			panel._availableTable.setRowSelectionInterval(0, 0);
			find(panel, JButton.class, "Add").doClick();
			// Clearing the filter shows every available item again, now without gamma.
			panel._filterAvailableTxt.setText("");
			assertArrayEquals(new Object[] {"alpha", "beta"}, panel.getAvailableObjects());
			return panel.getSelectedObjectsList();
		});
		assertEquals(List.of("gamma"), chosen);
	}

	@Test
	void moverDialog2FiltersMovesAndTakesOneOnlyWhenSoSet() throws Exception
	{
		List<?> chosen = onEdt(() -> {
			MoverDialog2<Character> dlg = new MoverDialog2<>(new Frame(), false);
			// setPosition sizes the dialog to the width and height given.
			dlg.setPosition("mover", 500, 400);
			assertEquals(new java.awt.Dimension(500, 400), dlg.getSize());
			dlg.setData(new Vector<>(List.of('q', 'a', 'Q', 'b')), new Vector<>());
			// The filter matches q and Q alike, so rows 0 and 1 are q and Q, and they are moved in
			// that order.
			dlg._filterAvailableTxt.setText("q");
			assertEquals(2, dlg._availableTable.getRowCount());
			dlg._availableTable.setRowSelectionInterval(0, 1);
			find(dlg, JButton.class, "Add").doClick();
			dlg._filterAvailableTxt.setText("");
			find(dlg, JButton.class, "OK").doClick();
			assertTrue(!dlg.isCanceled());
			return dlg.getSelectedObjectsList();
		});
		assertEquals(List.of('q', 'Q'), chosen);

		onEdt(() -> {
			MoverDialog2<String> dlg = new MoverDialog2<>(new Frame(), false);
			dlg.setData(new Vector<>(List.of("a", "b")), new Vector<>());
			dlg.setSelectionType(MoverDialog2.SELECTION_0_TO_1);
			dlg._availableTable.setRowSelectionInterval(0, 0);
			dlg.actionAdd();
			// The second add meets a selection already holding one item and is refused, leaving
			// just a.
			dlg._availableTable.setRowSelectionInterval(0, 0);
			dlg.actionAdd();
			assertEquals(List.of("a"), dlg.getSelectedObjectsList());
			return null;
		});
	}

	@Test
	void theMovers2GiveTheAvailableItemsToACallerThatTypesTheirArray() throws Exception
	{
		List<Object> items = onEdt(() -> {
			MoverPanel2<String> panel = new MoverPanel2<>();
			// setData also takes immutable List.of lists.
			panel.setData(List.of("a", "b"), new ArrayList<>());
			MoverDialog2<String> dlg = new MoverDialog2<>(new Frame(), false);
			dlg.setData(List.of("c"), new ArrayList<>());
			// var takes the array type that getAvailableObjects declares
			var fromPanel = panel.getAvailableObjects();
			var fromDialog = dlg.getAvailableObjects();
			return List.of(fromPanel[0], fromPanel[1], fromDialog[0]);
		});
		assertEquals(List.of("a", "b", "c"), items);
	}

	@Test
	void abstractTextFileReaderShowsALocalFileAndTellsOfAMissingOne(@TempDir java.io.File dir) throws Exception
	{
		java.io.File file = new java.io.File(dir, "notes.txt");
		java.nio.file.Files.writeString(file.toPath(), "one\r\ntwo");
		// The anonymous subclass supplies the two hooks the dialog needs; even with fileExists
		// returning false, the two-argument fillForm below still reads the local file.
		AbstractRmiTextFileReaderJDialog dlg = onEdt(() -> new AbstractRmiTextFileReaderJDialog((Frame) null, false, "Notes")
		{
			protected hec.io.Identifier getFileIdentifier(hec.io.Identifier id)
			{
				return null;
			}

			protected boolean fileExists(String filePath)
			{
				return false;
			}
		});
		onEdt(() -> {
			dlg.fillForm(new hec.io.Identifier(file.getPath()), false);
			return null;
		});
		// The title becomes the file name, and the CRLF text is shown with plain newlines plus a
		// final newline.
		assertEquals(List.of("notes.txt", "one\ntwo\n"), List.of(dlg.getTitle(), dlg.jTA_text.getText()));
		// Posted with invokeLater so the test thread stays free to answer the message box that the
		// missing file raises; answer returns that box's text.
		SwingUtilities.invokeLater(() -> dlg.fillForm(new hec.io.Identifier("none.txt")));
		assertEquals("Can't find file none.txt", hec.test.OptionPaneAnswerer.answer(null, "OK"));
		SwingUtilities.invokeAndWait(dlg::dispose);
	}

	@Test
	void timeZonePanelReturnsTheZoneChosenInItsEditor() throws Exception
	{
		onEdt(() -> {
			PanelEditor pe = new PanelEditor((Frame) null, false);
			TimeZonePanel tzp = new TimeZonePanel();
			pe.addPanel(tzp);
			pe.pack();
			pe.setVisible(true);
			tzp.setSelectedTimeZone(TimeZone.getTimeZone("GMT-05:00"));
			find(pe, JButton.class, "OK").doClick();
			assertEquals("GMT-05:00", tzp.getSelectedTimeZone().getID());

			// a zone of the other list is taken only when swapping is allowed
			tzp.setSelectedTimeZone(TimeZone.getTimeZone("Europe/Paris"));
			assertEquals("GMT-05:00", tzp.getSelectedTimeZone().getID());
			// With the swap flag true, the panel switches to the international list, as the
			// selected radio button shows.
			tzp.setSelectedTimeZone(TimeZone.getTimeZone("Europe/Paris"), true);
			assertTrue(find(tzp, JRadioButton.class, "International Time Zones").isSelected());
			assertEquals("Europe/Paris", tzp.getSelectedTimeZone().getID());

			// Clearing leaves no zone selected, so the getter returns null.
			tzp.clearPanel();
			assertNull(tzp.getSelectedTimeZone());
			pe.dispose();
			return null;
		});
	}

	@Test
	void matchUsTimeZonesGivesTheStandardUsZoneOnly()
	{
		// Only a fixed GMT offset that matches a standard US zone is mapped: GMT-6 gives
		// GMT-06:00, while a named region and the offset GMT+3 both give null.
		assertEquals("GMT-06:00", TimeZonePanel.matchUsTimeZones(TimeZone.getTimeZone("GMT-6")).getID());
		assertNull(TimeZonePanel.matchUsTimeZones(TimeZone.getTimeZone("America/Chicago")));
		assertNull(TimeZonePanel.matchUsTimeZones(TimeZone.getTimeZone("GMT+3")));
	}

	/**
	 * Runs job on the event thread and waits for it; its result is returned, a thrown Exception is
	 * rethrown unchanged and any other throwable is rethrown as an Error, so assertion failures
	 * inside the job reach JUnit.
	 */
	static <T> T onEdt(Callable<T> job) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(job.call());
			}
			catch (Throwable e)
			{
				error.set(e);
			}
		});
		if (error.get() instanceof Exception) throw (Exception) error.get();
		if (error.get() != null) throw (Error) error.get();
		return result.get();
	}
}

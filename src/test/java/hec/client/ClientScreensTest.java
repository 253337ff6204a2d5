/*
 * Drives the client's stand-alone Swing dialogs from JUnit, setting their fields and clicking
 * their buttons on the event dispatch thread, then checks what they return or store. onEdt runs
 * each step with invokeAndWait and hands back its result. Steps that raise a message are started
 * with invokeLater instead, so the test thread is free to answer the message through
 * OptionPaneAnswerer. waitFor polls a condition on the EDT for up to 20 seconds, for screens that
 * change after a call returns. The save-as test reads its file back through DssDataManager, whose
 * catalog gives a time series the date of its first value as D part.
 */
package hec.client;

import static hec.test.OptionPaneAnswerer.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;
import hec.model.RepeatInterval;
import hec.model.WeeklyRepeatInterval;
import hec.test.OptionPaneAnswerer;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJCalendarField;

/** The client's screens that run on their own: repeat interval, object chooser, javadoc help, record save-as. */
class ClientScreensTest
{
	@Test
	void repeatDialogReturnsTheIntervalChosen() throws Exception
	{
		// The dialog is built and driven inside one EDT job, and only the interval it yields comes
		// back, so the asserts run on the test thread.
		RepeatInterval ri = onEdt(() -> {
			RepeatDialog dlg = new RepeatDialog(new Frame(), false);
			find(dlg, JRadioButton.class, "Weekly").doClick();
			find(dlg, JSpinner.class, null).setValue(2);
			find(dlg, RmaJCalendarField.class, null).setText("12Dec1993");
			find(dlg, JButton.class, "OK").doClick();
			assertFalse(dlg.isCanceled());
			return dlg.getRepeatInterval();
		});
		// Weekly is expected as repeat type 2 (daily is 1 in the next test), and the typed end
		// date is expected at time 0000.
		assertEquals(2, ri.getRepeatType());
		assertEquals(2, ri.getRepeatNumber());
		assertEquals(new HecTime("12Dec1993", "0000"), ri.getEndDate());
		assertTrue(ri instanceof WeeklyRepeatInterval);
	}

	@Test
	void repeatDialogKeepsNoEndDateWhenTheFieldHoldsNone() throws Exception
	{
		RepeatInterval ri = onEdt(() -> {
			RepeatDialog dlg = new RepeatDialog(new Frame(), false);
			find(dlg, JRadioButton.class, "Daily").doClick();
			// Text the calendar field cannot read as a date is expected to leave the end date null
			// rather than set one.
			find(dlg, RmaJCalendarField.class, null).setText("no date");
			return dlg.getRepeatInterval();
		});
		assertEquals(1, ri.getRepeatType());
		assertNull(ri.getEndDate());
	}

	@Test
	void selectObjectDialogReturnsTheChosenObjectAndRefusesAnUnselectableRow() throws Exception
	{
		List<?> chosen = onEdt(() -> {
			SelectObjectDialog<String> dlg = new SelectObjectDialog<>(new Frame(), "Choose", false);
			// Row 2, "c", is named in the int array, and the test expects selecting it to leave OK
			// disabled.
			dlg.setSelectableObjects(Arrays.asList("a", "b", "c"), new int[] {2});
			dlg.setVisible(true);
			JButton ok = find(dlg, JButton.class, "OK");
			dlg.m_selectObjectTable.setRowSelectionInterval(2, 2);
			assertFalse(ok.isEnabled());
			dlg.m_selectObjectTable.setRowSelectionInterval(1, 1);
			ok.doClick();
			assertFalse(dlg.isCanceled());
			return dlg.getSelectedObjects();
		});
		// Only row 1, "b", comes back as chosen.
		assertEquals(List.of("b"), chosen);
	}

	@Test
	void javadocHelpShowsThePageGivenToMainWithItsHistory() throws Exception
	{
		File docs = new File("src/test/resources/javaDocs/hec");
		// main is given a file URI; it returns nothing, so the dialog is found among the open
		// windows afterwards.
		JDocHelpDialog.main(new String[] {new File(docs, "hecmath/TimeSeriesMath.html").toURI().toString()});
		JDocHelpDialog dlg = OptionPaneAnswerer.waitForWindow(JDocHelpDialog.class);
		waitForTitle(dlg, "hec.hecmath.TimeSeriesMath");
		JButton prev = find(dlg, JButton.class, "Prev");
		JButton next = find(dlg, JButton.class, "Next");
		// With a single page in the history, Prev changes nothing and both buttons stay disabled.
		dlg.prevJavaDoc();
		waitFor(() -> !prev.isEnabled() && !next.isEnabled());

		// A second page enables Prev only, and going back to the first page then enables Next and
		// disables Prev.
		dlg.pushJDoc("info", new File(docs, "heclib/util/HecTime.html"));
		waitForTitle(dlg, "hec.heclib.util.HecTime");
		waitFor(() -> prev.isEnabled() && !next.isEnabled());
		dlg.prevJavaDoc();
		waitForTitle(dlg, "hec.hecmath.TimeSeriesMath");
		waitFor(() -> !prev.isEnabled() && next.isEnabled());
		SwingUtilities.invokeAndWait(dlg::dispose);
	}

	@Test
	void timeWindowEditorAppliesTheWindowToAClientModeAndRefusesAnEndBeforeTheStart() throws Exception
	{
		ClientMode mode = new ClientMode(null);
		TimeWindowEditor twe = onEdt(() -> {
			TimeWindowEditor dlg = new TimeWindowEditor(mode, new javax.swing.JFrame());
			// Expected effect on the mode after Apply: lookback 2 in units 1, icon update 5,
			// look-ahead −30 in units 0.
			dlg.setRelativeTime(2, TimeWindowEditor.DAYS, 5);
			dlg.setLookAheadTime(-30, TimeWindowEditor.HOURS);
			find(dlg, JButton.class, "Apply").doClick();
			return dlg;
		});
		assertTrue(mode._useRelativeTime);
		assertEquals(List.of(2, 1, 5, -30, 0), List.of(mode._lookbackTime, mode._lookbackUnits, mode._iconUpdateInterval,
				mode._lookaheadTime, mode._lookaheadUnits));
		// Two days come back as 48 × 60 = 2880.
		assertEquals(48 * 60, onEdt(twe::getRelativeTime).value());

		// invokeLater keeps the test thread free to answer the message that an end before the
		// start raises.
		SwingUtilities.invokeLater(() -> {
			twe.setSelectionType(TimeWindowEditor.SPECIFIC_SELECTION);
			twe.setTimes(new HecTime("20MAR2000", "1200"), new HecTime("20JAN2000", "1200"));
			find(twe, JButton.class, "OK").doClick();
		});
		assertEquals("Start date/time does not occur before end.", OptionPaneAnswerer.answer(null, "OK"));
		// The refused window leaves the mode on relative time.
		assertTrue(mode._useRelativeTime);
		onEdt(() -> {
			twe.setTimes(new HecTime("20JAN2000", "1200"), new HecTime("20MAR2000", "1200"));
			find(twe, JButton.class, "OK").doClick();
			return null;
		});
		// Valid specific times switch the mode off relative time and store both times.
		assertFalse(mode._useRelativeTime);
		assertEquals(List.of(new HecTime("20JAN2000", "1200"), new HecTime("20MAR2000", "1200")), List.of(mode._startTime, mode._endTime));
	}

	@Test
	void createSimulationDialogReadsItsTimesAndRefusesAnEndBeforeTheStart() throws Exception
	{
		CreateSimulationDialog dlg = onEdt(() -> {
			CreateSimulationDialog d = new CreateSimulationDialog((Frame) null, false);
			d.setVisible(true);
			d.jTFLookbackDate.setText("01JAN2024");
			d.jTFLookbackTime.setText("1200");
			d.jTFStartDate.setText("02JAN2024");
			d.jTFStartTime.setText("1200");
			d.jTFEndDate.setText("05JAN2024");
			d.jTFEndTime.setText("0600");
			d.jCBTimeStep.setSelectedItem("6 Hours");
			return d;
		});
		// Four-digit years come back as two-digit dates joined to the time by a comma, and "6
		// Hours" as step 6 of type 2.
		assertEquals(List.of("01JAN24,1200", "02JAN24,1200", "05JAN24,0600", 6, 2), onEdt(() -> List.of(dlg.getLookbackDate(),
				dlg.getStartDate(), dlg.getEndDate(), dlg.getTimestep(), dlg.getTimeStepType())));
		assertTrue(onEdt(dlg::validTimeWindow));

		SwingUtilities.invokeLater(() -> {
			dlg.jTFEndDate.setText("01JAN2024");
			find(dlg, JButton.class, "OK").doClick();
		});
		assertEquals("Simulation End Date must be after Start Date", OptionPaneAnswerer.answer(null, "OK"));
		// After the refused end date the dialog is still showing.
		assertTrue(onEdt(dlg::isShowing));
		onEdt(() -> {
			find(dlg, JButton.class, "Cancel").doClick();
			return null;
		});
		// Cancel marks the dialog canceled and hides it.
		assertTrue(dlg.isCanceled() && !dlg.isShowing());
	}

	@Test
	void textFileReaderShowsAFileWithFindAndPrintAndTellsOfAMissingOne(@TempDir File dir) throws Exception
	{
		File log = new File(dir, "run.log");
		java.nio.file.Files.writeString(log.toPath(), "alpha\nbeta one\ngamma\nbeta two\n");
		RmiTextFileReaderJDialog dlg = onEdt(() -> {
			RmiTextFileReaderJDialog d = new RmiTextFileReaderJDialog((Frame) null, false, "Log");
			d.fillForm(new hec.io.Identifier(log.getPath()));
			d.setVisible(true);
			return d;
		});
		assertEquals(List.of("run.log", "alpha\nbeta one\ngamma\nbeta two\n"), onEdt(() -> List.of(dlg.getTitle(), dlg.jTA_text.getText())));
		SwingUtilities.invokeLater(dlg::displayFindDialog);
		OptionPaneAnswerer.answer("beta", "OK");
		// The first "beta" starts at offset 6, just after "alpha\n".
		assertEquals(6, onEdt(dlg.jTA_text::getSelectionStart));
		onEdt(() -> {
			dlg.search();
			return null;
		});
		// search moves on to the next "beta": 6 for "alpha\n" + 9 for "beta one\n" + 6 for
		// "gamma\n" = 21.
		assertEquals(List.of(21, "beta"), onEdt(() -> List.of(dlg.jTA_text.getSelectionStart(), dlg.jTA_text.getSelectedText())));

		// print is called directly, so its line tokenizer is filled here first; the four short
		// lines fit on page 0, leaving page 1 as NO_SUCH_PAGE.
		dlg._printTokenizer = new java.util.StringTokenizer(dlg.jTA_text.getText(), "\n");
		java.awt.Graphics g = new java.awt.image.BufferedImage(600, 800, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics();
		assertEquals(List.of(java.awt.print.Printable.PAGE_EXISTS, java.awt.print.Printable.NO_SUCH_PAGE),
				List.of(dlg.print(g, new java.awt.print.PageFormat(), 0), dlg.print(g, new java.awt.print.PageFormat(), 1)));

		// A missing file raises a message, so it too is started with invokeLater.
		SwingUtilities.invokeLater(() -> dlg.fillForm(new hec.io.Identifier(new File(dir, "none.log").getPath())));
		assertEquals("Can't find file " + new File(dir, "none.log").getPath(), OptionPaneAnswerer.answer(null, "OK"));
		SwingUtilities.invokeAndWait(dlg::dispose);
	}

	@Test
	void dssSaveAsWritesEachRecordUnderThePartsTypedAndStaysOpenOnABadPathname(@TempDir File dir) throws Exception
	{
		String file = new File(dir, "save.dss").getPath();
		hec.io.TimeSeriesContainer tsc = hec.test.SampleDssFile.flow();
		tsc.fileName = file;
		hec.io.PairedDataContainer pdc = new hec.io.PairedDataContainer();
		pdc.fullName = "/B/G/STAGE-FLOW///RATING/";
		pdc.fileName = file;
		pdc.xOrdinates = new double[] {1, 2, 3};
		pdc.yOrdinates = new double[][] {{10, 40, 90}};
		pdc.numberOrdinates = 3;
		pdc.numberCurves = 1;
		List<Boolean> shown = onEdt(() -> {
			// The DSSManager given is an anonymous class that overrides nothing.
			DssSaveAsDialog ts = new DssSaveAsDialog(null, new hec.csinterface.DSSManager() {}, tsc);
			// For a time series the D and E part fields are expected to be disabled.
			boolean dEditable = part(ts, 'D').isEnabled() || part(ts, 'E').isEnabled();
			part(ts, 'F').setText("REV");
			find(ts, JButton.class, "OK").doClick();
			DssSaveAsDialog pd = new DssSaveAsDialog(null, new hec.csinterface.DSSManager() {}, pdc);
			// A slash inside a part makes the pathname bad, and the dialog is expected to stay
			// open.
			part(pd, 'B').setText("H/I");
			find(pd, JButton.class, "OK").doClick();
			boolean openAfterBadPath = pd.isDisplayable();
			part(pd, 'B').setText("H");
			find(pd, JButton.class, "OK").doClick();
			return List.of(dEditable, ts.isDisplayable(), openAfterBadPath, pd.isDisplayable());
		});
		assertEquals(List.of(false, false, true, false), shown);
		hec.heclib.dss.DssDataManager dss = new hec.heclib.dss.DssDataManager();
		dss.setDSSFileName(file);
		// Each catalog date such as 01JAN2020 is cut to an empty D part, so the check does not
		// rest on the sample's first date; reverse order puts "/SAMPLE" before "/B".
		assertEquals(List.of("/SAMPLE/GAGE/FLOW//1HOUR/REV/", "/B/H/STAGE-FLOW///RATING/"), List.of(dss.getPathnameList(true).toArray()).stream()
				.map(p -> ((String) p).replaceAll("/[0-9]{2}[A-Z]{3}[0-9]{4}/", "//")).sorted(java.util.Comparator.reverseOrder()).toList());
		// The time series is read with a D part given, since the store finds it under any D part.
		assertEquals(0, dss.readTimeSeries("/SAMPLE/GAGE/FLOW/01JAN2020/1HOUR/REV/", HecTime.UNDEFINED_TIME, HecTime.UNDEFINED_TIME, new hec.io.TimeSeriesContainer(), false));
	}

	/** The field of that pathname part, after its label. */
	private static javax.swing.JTextField part(java.awt.Container dialog, char part)
	{
		// Searches depth first; the field taken is the component right after the "Part X:" label
		// in the same container.
		for (java.awt.Component c : dialog.getComponents())
		{
			if (c instanceof javax.swing.JLabel && ("Part " + part + ":").equals(((javax.swing.JLabel) c).getText()))
			{
				return (javax.swing.JTextField) dialog.getComponent(java.util.Arrays.asList(dialog.getComponents()).indexOf(c) + 1);
			}
			javax.swing.JTextField f = c instanceof java.awt.Container ? part((java.awt.Container) c, part) : null;
			if (f != null) return f;
		}
		return null;
	}

	private static void waitForTitle(JDocHelpDialog dlg, String title) throws Exception
	{
		waitFor(() -> title.equals(dlg.getTitle()));
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// Checks every 50 ms until 20 seconds have passed, then fails.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50))
		{
			// The condition reads Swing state, so it is evaluated on the EDT.
			if (onEdt(condition)) return;
		}
		throw new AssertionError("condition not met in time");
	}

	@Test
	void cwmsDirectoryQuestionClosedByItsWindowChangesNothing() throws Exception
	{
		OptionsCwmsHomePanel panel = onEdt(OptionsCwmsHomePanel::new);
		panel.setCwmsHomeLocal("/nowhere/cwms");
		// cwmsDirsModified raises a question, so it runs on another thread while the test finds
		// and closes that question's window.
		Future<Boolean> stored = Executors.newSingleThreadExecutor().submit(panel::cwmsDirsModified);
		JDialog question = OptionPaneAnswerer.waitForWindow(JDialog.class);
		// The question is closed through its window rather than a button.
		SwingUtilities.invokeAndWait(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
		assertEquals("NO Directory Changes Made.", OptionPaneAnswerer.answer(null, "OK"));
		// Closing the question is expected to report no change.
		assertFalse(stored.get(10, TimeUnit.SECONDS));
	}

	static <T> T onEdt(Callable<T> job) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		// invokeAndWait blocks until the job has run on the EDT.
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(job.call());
			}
			catch (Exception e)
			{
				// A checked exception from the job is kept here and rethrown unchanged on the
				// calling thread.
				error.set(e);
			}
		});
		if (error.get() != null) throw error.get();
		return result.get();
	}
}

/*
 * Drives the paired-data extrapolation plugin through the host. A test file is built with paired
 * records, a record is selected, the menu item is clicked, and the prompts are answered through
 * the option-pane helper. The first test follows the entered value to a new row of the table
 * window, then checks that the file on disk still holds the original ordinates. The second test
 * checks that a record with two curves is stopped by a message before any table opens. Windows are
 * closed after each test so the next one finds only its own.
 */
package hec.plugins.dssvue.pairedDataExtrapolate;

import static hec.test.OptionPaneAnswerer.answer;
import static hec.test.OptionPaneAnswerer.find;
import static hec.test.PluginHost.paired;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.io.PairedDataContainer;
import hec.test.OptionPaneAnswerer;
import hec.test.PluginHost;

import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Extrapolate Paired Data" from the host's menu. */
class PairedDataExtrapolateTest
{
	@TempDir
	Path _dir;

	@AfterEach
	void close() throws Exception
	{
		PluginHost.closeAll();
	}

	/** The last segment, (10, 100) to (20, 150), reaches 200 at x = 30; the table shows the new point, the file keeps the record. */
	@Test
	void thePointIsAppendedAndShownInAnEditableTable() throws Exception
	{
		PluginHost run = new PluginHost(_dir, paired("/R/A/STAGE-FLOW///OBS/", new double[] { 0, 10, 20 }, new double[] { 0, 100, 150 }),
			paired("/R/B/STAGE-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 1, 2 }));
		run.select("STAGE-FLOW");
		run.click("Extrapolate Paired Data");
		OptionPaneAnswerer.waitForWindow(G2dDialog.class);
		// FLOW is the second half of the C part STAGE-FLOW. The last segment rises 50 over 10,
		// which is 5 per unit of X, so the 50 more needed to reach 200 takes X from 20 to 30.
		assertEquals("Enter FLOW value to extrapolate to.", answer("200", "OK"));
		HecDataTableFrame frame = OptionPaneAnswerer.waitForWindow(HecDataTableFrame.class);
		String[] last = new String[3];
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(frame.getContentPane(), JTable.class, null);
			last[0] = "" + table.getRowCount();
			// Row 3 is the fourth row: the three stored points sit at rows 0 to 2, and the
			// appended point follows them.
			last[1] = table.getValueAt(3, 0) + " " + table.getValueAt(3, 1);
			last[2] = "" + table.isCellEditable(3, 1);
		});
		assertArrayEquals(new String[] { "4", "30 200", "true" }, last);
		// The record still has three ordinates, not four, so the extrapolated point is not written
		// to the record.
		assertEquals(3, run.read("/R/A/STAGE-FLOW///OBS/", new PairedDataContainer()).numberOrdinates);
	}

	@Test
	void aRecordOfTwoCurvesIsRefused() throws Exception
	{
		PluginHost run = new PluginHost(_dir, paired("/R/A/STAGE-FLOW///OBS/", new double[] { 1, 2 }, new double[] { 1, 2 }, new double[] { 3, 4 }));
		run.select("STAGE-FLOW");
		run.click("Extrapolate Paired Data");
		assertEquals("Can only extend data sets with ONE curve", answer(null, "OK"));
		// Once the message is dismissed, no table frame may be showing.
		assertTrue(java.util.Arrays.stream(java.awt.Window.getWindows()).noneMatch(w -> w instanceof HecDataTableFrame && w.isShowing()));
	}
}

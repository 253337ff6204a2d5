/*
 * Tests the photo properties dialog in two ways. recordsEachImageOfTheList runs the class's main
 * in a child JVM whose dialogs are answered through the accessibility hook DialogUser. The other
 * two tests build the dialog on the event thread and answer its prompts and file chooser from the
 * test thread.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.*;

import hec.test.ChildJvm;
import hec.test.FileChooserAnswerer;
import hec.test.OptionPaneAnswerer;

import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The image program's recording job, through its main behind its -p password (answered by DialogUser):
 * each image of the -f list is written into <dir>/<name>/<week>/; a wrong password ends it at once.
 */
class PhotoPropertiesDialogTest {
	@TempDir
	Path dir;

	@Test
	void recordsEachImageOfTheList() throws Exception {
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("dam.png").toFile());
		ImageIO.write(new BufferedImage(50, 30, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("gage.png").toFile());
		// Dam's URL is a plain path and Gage's a file URI with a Width, so both URL forms are
		// read.
		Files.writeString(dir.resolve("sites.txt"), "Name: Dam\nURL: " + dir.resolve("dam.png") + "\n\n"
				+ "Name: Gage\nURL: " + dir.resolve("gage.png").toUri() + "\nWidth: 2.0\n\n");

		// A wrong password must still exit with 0 and print its message, and must create no rec
		// folder.
		ChildJvm wrong = run("wrong|OK;|OK");
		assertEquals(0, wrong.exitCode, wrong.output);
		assertTrue(wrong.output.contains("dialog: Invalid password"), wrong.output);
		assertFalse(dir.resolve("rec").toFile().exists());

		ChildJvm run = run("secret|OK");
		assertEquals(0, run.exitCode, run.output);
		for (String name : new String[] {"Dam", "Gage"}) {
			File[] weeks = dir.resolve("rec").resolve(name).toFile().listFiles();
			assertEquals(1, weeks.length, name);
			// Each site gets exactly one week folder, named as four digits, "-W" and two digits,
			// holding one image.
			assertTrue(weeks[0].getName().matches("\\d{4}-W\\d{2}"), weeks[0].getName());
			assertEquals(1, weeks[0].listFiles().length);
		}
	}

	@Test
	void cancelInTheUnsavedEditsPromptOfTheWindowsCloseKeepsItOpen() throws Exception {
		PhotoPropertiesDialog[] dlg = new PhotoPropertiesDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new PhotoPropertiesDialog("Dam");
			dlg[0].initialize(new Vector());
			// Marking the data changed makes the close ask about unsaved edits.
			dlg[0]._dataChanged = true;
			dlg[0].setVisible(true);
		});
		// Posted with invokeLater so the test thread is free to answer the modal prompt it raises.
		SwingUtilities.invokeLater(() -> dlg[0].dispatchEvent(new WindowEvent(dlg[0], WindowEvent.WINDOW_CLOSING)));
		assertEquals("Data has been modfied.\nDo you want to save it?", OptionPaneAnswerer.answer(null, "Cancel"));
		boolean[] showing = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			showing[0] = dlg[0].isShowing();
			dlg[0].dispose();
		});
		assertTrue(showing[0]);
	}

	@Test
	void aSaveThatFailsOrIsCancelledKeepsTheEditsOpen() throws Exception {
		boolean[] closed = new boolean[1];
		PhotoPropertiesDialog[] dlg = new PhotoPropertiesDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			// Overriding close records whether a save would have closed the dialog.
			dlg[0] = new PhotoPropertiesDialog("Dam", true) {
				@Override
				protected void close() {
					closed[0] = true;
					dispose();
				}
			};
			dlg[0].initialize(new Vector());
			dlg[0]._dataChanged = true;
			dlg[0].setVisible(true);
		});
		SwingUtilities.invokeLater(() -> dlg[0].okayButton());
		// A file in a folder that does not exist makes the save fail with a "Cannot save:"
		// message.
		FileChooserAnswerer.choose(dir.resolve("no such folder").resolve("sites.txt").toFile());
		assertTrue(OptionPaneAnswerer.answer(null, "OK").startsWith("Cannot save:"));
		SwingUtilities.invokeLater(() -> dlg[0].okayButton());
		FileChooserAnswerer.with(chooser -> chooser.cancelSelection());
		// Gives the event thread time to finish the cancelled save before closed is checked.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
		assertFalse(closed[0]);
	}

	private ChildJvm run(String answers) throws Exception {
		// The assistive-technologies property loads DialogUser in the child, which answers its
		// dialogs from dialogUser.answers.
		return ChildJvm.run(dir.toFile(), List.of("-Djavax.accessibility.assistive_technologies=hec.test.DialogUser",
				"-DdialogUser.answers=" + answers), "hec.util.PhotoPropertiesDialog", "-p", "secret", "-f", "sites.txt", "-weekly", "rec");
	}
}

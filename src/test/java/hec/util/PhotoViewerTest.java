/*
 * Writes small solid PNG images into a temporary directory and checks that the viewers load them
 * at their own widths: the multiple-image frame from a file path, a file URI and a DSS record, a
 * single frame scaled by its sizes, and recording a copy into a monthly folder.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.dss.DssDataManager;
import hec.io.DssFileContainer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The image viewers on local image files and a DSS image record: the multiple-image frame, a frame of its own, and recording. */
class PhotoViewerTest {
	@TempDir
	Path dir;

	/**
	 * Images are always 30 pixels high, so width alone tells them apart; "dam" gets a file URI as
	 * its url and the rest a plain path, covering both forms.
	 */
	private PhotoViewerInfo image(String name, Color color, int width) throws Exception {
		BufferedImage img = new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().setColor(color);
		img.getGraphics().fillRect(0, 0, width, 30);
		File file = dir.resolve(name + ".png").toFile();
		ImageIO.write(img, "png", file);
		PhotoViewerInfo info = new PhotoViewerInfo();
		info.name = name;
		info.url = name.equals("dam") ? file.toURI().toString() : file.getPath();
		return info;
	}

	@Test
	void multipleFrameShowsEveryImageAndAFrameSizesToItsImage() throws Exception {
		Vector<PhotoViewerInfo> infos = new Vector<>();
		infos.add(image("dam", Color.red, 40));
		infos.add(image("gage", Color.blue, 50));
		// the third image is a record of a DSS file
		PhotoViewerInfo dss = image("weir", Color.gray, 70);
		DssFileContainer record = new DssFileContainer();
		record.fullName = "/BASIN/WEIR/IMAGE///PHOTO/";
		record.fileArray = Files.readAllBytes(Path.of(dss.url));
		DssDataManager store = new DssDataManager();
		store.setDSSFileName(dir.resolve("images.dss").toString());
		assertEquals(0, store.writeData(record));
		// The url of a DSS image is the file's path, a colon and the record's pathname.
		dss.url = dir.resolve("images.dss") + ":" + record.fullName;
		infos.add(dss);
		PhotoViewerMultipleFrame[] frame = new PhotoViewerMultipleFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new PhotoViewerMultipleFrame(infos));
		try {
			// The frame may not hold every image at once, so this waits up to 50 times 100 ms for
			// every screen to have one.
			for (int i = 0; i < 50 && frame[0]._photoViewerScreens.stream().anyMatch(pv -> pv.getImage() == null); i++) {
				Thread.sleep(100);
			}
			assertEquals(40, frame[0]._photoViewerScreens.get(0).getImage().getWidth());
			assertEquals(50, frame[0]._photoViewerScreens.get(1).getImage().getWidth());
			assertEquals(70, frame[0]._photoViewerScreens.get(2).getImage().getWidth());
		} finally {
			frame[0].babySit.goToSleep();
			frame[0].dispose();
		}

		PhotoViewerInfo half = image("spillway", Color.green, 60);
		// With the image 60 wide, an xSize of 0.5 gives a preferred width of 30, while a ySize of
		// 200 gives a height of 200.
		half.xSize = 0.5;
		half.ySize = 200;
		PhotoViewerJFrame viewer = new PhotoViewerJFrame(half, true);
		assertEquals(0, viewer.status);
		assertEquals(30, viewer.getPhotoViewer().getPreferredSize().width);
		assertEquals(200, viewer.getPhotoViewer().getPreferredSize().height);
		viewer.dispose();

		// A url to no file makes the status -1, against 0 for a loaded image.
		half.url = dir.resolve("missing.png").toString();
		assertEquals(-1, new PhotoViewerJFrame(half, true).status);
	}

	@Test
	void recordingWritesEachImageIntoThePeriodFolder() throws Exception {
		PhotoViewerInfo info = image("gage", Color.blue, 50);
		String rd = dir.resolve("rec/gage/").toString();
		PhotoViewer pv = new PhotoViewer(null, info);
		// The monthly period gives one folder under rd, named by four year digits, a dash and two
		// month digits.
		pv.setRecordingFrequency(rd, PhotoViewer.MONTHLY);
		pv.proceed();
		File[] months = new File(rd).listFiles();
		assertEquals(1, months.length);
		assertTrue(months[0].getName().matches("\\d{4}-\\d{2}"), months[0].getName());
		File[] recorded = months[0].listFiles();
		assertEquals(1, recorded.length);
		assertTrue(recorded[0].getName().endsWith(".png"));
		assertArrayEquals(Files.readAllBytes(Path.of(info.url)), Files.readAllBytes(recorded[0].toPath()));
	}
}

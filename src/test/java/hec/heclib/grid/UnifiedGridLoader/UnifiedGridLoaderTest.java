/*
 * Runs the grid loader end to end on sample XMRG and NetCDF files and checks the records it
 * writes. It also tests the config parser, profile matching and the XMRG decoder on their own.
 * Each end-to-end test copies the shipped sample config into a fresh temp directory with its
 * output name rewritten, and calls the loader's main with input, config and schema flags. It then
 * opens the output with DssDataManager and reads records by pathname through the read and cell
 * helpers. One test runs the loader in a child JVM with no config, to see what the default actions
 * write.
 */
package hec.heclib.grid.UnifiedGridLoader;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.dss.DssDataManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.test.ChildJvm;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

/** The grid loader's job on the XMRG and NetCDF files in src/test/resources/grids, and its config rules. */
class UnifiedGridLoaderTest {
	/**
	 * These paths are relative, so the tests only find the config and schema when run from the
	 * project root.
	 */
	static final String CONFIG_DIR = "src/main/resources/hec/heclib/grid/UnifiedGridLoader/";
	static final String SCHEMA = CONFIG_DIR + "GridConfig.xsd";

	/**
	 * JUnit gives each test a new empty directory, so config.xml and the output file never carry
	 * over between tests.
	 */
	@TempDir
	Path dir;

	/** the shipped sample config, writing to out instead of grids.dss */
	private String config(Path out) throws Exception {
		Path config = dir.resolve("config.xml");
		// Only the literal output name is replaced. Profiles, actions and pathname parts come from
		// the shipped file unchanged, so editing that file can break the assertions below.
		Files.writeString(config, Files.readString(Path.of(CONFIG_DIR + "GridConfig.xml")).replace("grids.dss", out.toString()));
		return config.toString();
	}

	private static GridData read(DssDataManager dss, String pathname) {
		GridData grid = new GridData();
		// readRecord returns a status, and anything but zero fails the test with the pathname as
		// the message.
		assertEquals(0, dss.readRecord(pathname, grid), pathname);
		return grid;
	}

	/** value of the cell (x, y) of the grid, x and y counted as the grid's cell indexes */
	private static float cell(GridData grid, int x, int y) {
		GridInfo info = grid.getGridInfo();
		// The data array is row-major from the lower-left cell, so the index is the row offset
		// times the row width plus the column offset. For the XMRG grid with lower-left (590, 340)
		// and 20 cells across, cell (599, 348) is at 8 * 20 + 9 = 169.
		return grid.getData()[(y - info.getLowerLeftCellY()) * info.getNumberOfCellsX() + x - info.getLowerLeftCellX()];
	}

	@Test
	void loadsXmrgAndNetcdfFilesIntoHrapAndShgGridRecords() throws Exception {
		Path out = dir.resolve("grids.dss");
		// -d names the input directory, -c the rewritten config and -m the schema the config is
		// checked against.
		UnifiedGridLoader.main(new String[] {"-d", "src/test/resources/grids", "-c", config(out), "-m", SCHEMA});

		DssDataManager dss = new DssDataManager();
		dss.setDSSFileName(out.toString());
		// Four records: each input file gives one HRAP record with F part ORIG and one SHG record
		// with F part SHG, and the two pairs differ in their D and E time parts.
		assertEquals(4, dss.numberRecords());
		String xmrg = "/HRAP/TULSA/PRECIP/01JAN2000:1100/01JAN2000:1200/ORIG/";
		String netcdf = "/HRAP/TULSA/PRECIP/01JAN2000:1200/01JAN2000:1300/ORIG/";
		// The HRAP and SHG records report different record types, so the SHG action writes its own
		// grid kind rather than a second HRAP record.
		assertEquals(410, dss.recordType(xmrg));
		assertEquals(420, dss.recordType("/SHG/TULSA/PRECIP/01JAN2000:1100/01JAN2000:1200/SHG/"));

		// values of row r, column c: XMRG r + c/100 mm (cell 0,0 missing), NetCDF twice that
		GridData grid = read(dss, xmrg);
		assertEquals(20, grid.getGridInfo().getNumberOfCellsX());
		// Row 8 and column 9 from the lower-left give 8 + 9/100 = 8.09. The tolerance absorbs
		// float rounding.
		assertEquals(8.09f, cell(grid, 599, 348), 1e-4);
		assertEquals(GridData.UNDEFINED, cell(grid, 590, 340));
		// The NetCDF file holds twice the XMRG values, so the same cell reads 16.18.
		assertEquals(16.18f, cell(read(dss, netcdf), 599, 348), 1e-4);
		// The start time read back equals the D part of the NetCDF pathname, one hour later than
		// the XMRG record's.
		assertEquals("01JAN2000, 1200", read(dss, netcdf).getGridInfo().getStartTime());

		// Tulsa (36.15N 95.99W) lies in HRAP cell (599, 348) and in SHG 2 km cell (0, 727)
		GridData shg = read(dss, "/SHG/TULSA/PRECIP/01JAN2000:1200/01JAN2000:1300/SHG/");
		// SHG cells are 2000 m on a side, against about 4.06 km for HRAP cells.
		assertEquals(2000f, shg.getGridInfo().getCellSize());
		// The SHG cell over the same point carries the HRAP value over unchanged.
		assertEquals(16.18f, cell(shg, 0, 727), 1e-4);
		// the 20 x 16 HRAP cells of about 4.06 km cover about 1319 SHG cells; the rest is undefined
		int defined = 0;
		// Any value above UNDEFINED counts as defined.
		for (float v : shg.getData()) {
			if (v > GridData.UNDEFINED) defined++;
		}
		// 320 HRAP cells of about 4.06 km square cover about 320 * 16.5 = 5275 km², which is about
		// 1319 cells of 4 km². The tolerance of 15 allows for the approximate cell size and cells
		// split at the edges.
		assertEquals(1319, defined, 15);
	}

	@Test
	void withoutAConfigTheDefaultActionsWriteSampleDss() throws Exception {
		// The loader runs in its own JVM with the temp directory as its working directory, so a
		// relative Sample.dss written by the default actions lands there. The library path is
		// passed on so the child finds the same native libraries.
		ChildJvm run = ChildJvm.run(dir.toFile(), List.of("-Djava.library.path=" + System.getProperty("java.library.path")),
			UnifiedGridLoader.class.getName(), "-f", Path.of("src/test/resources/grids/xmrg0101200012z").toAbsolutePath().toString());
		DssDataManager dss = new DssDataManager();
		dss.setDSSFileName(dir.resolve("Sample.dss").toString());
		// One XMRG file gives two records. The child's printed output becomes the failure message.
		assertEquals(2, dss.numberRecords(), run.output);
	}

	@Test
	void recursiveDirectoryWalkKeepsOnlyFilesWithTheSuffix() throws Exception {
		Path out = dir.resolve("grids.dss");
		// -r walks subdirectories of the resources root and -s keeps only names ending in .nc, so
		// only the NetCDF file is loaded although XMRG files sit in the same tree.
		UnifiedGridLoader.main(new String[] {"-d", "src/test/resources", "-r", "-s", ".nc", "-c", config(out), "-m", SCHEMA});
		DssDataManager dss = new DssDataManager();
		dss.setDSSFileName(out.toString());
		// Both records from the NetCDF file share this D part, and the total of two shows no other
		// file was loaded.
		assertEquals(2, dss.searchDSSPaths("D=01JAN2000:1200", new java.util.Vector<String>()));
		assertEquals(2, dss.numberRecords());
	}

	@Test
	void configMapsProfilesToTheirActionsAndProfilesMatchGridsHoldingTheirPoints() throws Exception {
		// Parsing checks the shipped config against the schema and returns a table from each
		// profile to its ordered list of actions.
		GridConfigParser parser = new GridConfigParser();
		parser.setConfigFile(CONFIG_DIR + "GridConfig.xml");
		parser.setSchemaFile(SCHEMA);
		Hashtable<GridProfile, ArrayList<GridAction>> table = parser.parse();
		// Hashtable order is unspecified, so this only picks the right entry because the sample
		// config defines a single profile.
		GridProfile profile = table.keySet().iterator().next();
		assertEquals("Tulsa", profile.getName());
		assertEquals(599, profile.getInPoints().get(0).getX());
		assertEquals(348, profile.getInPoints().get(0).getY());
		ArrayList<GridAction> actions = table.get(profile);
		// The first action keeps the grid as HRAP and the second reprojects it to SHG, matching
		// the ORIG and SHG records the loader writes.
		assertTrue(actions.get(0)._transform instanceof NullGridTransform);
		assertTrue(actions.get(1)._transform instanceof HrapToShgTransform);

		GridInfo info = new HrapInfo();
		// Only the third argument changes between the two calls. With 9 cells from 590 the grid
		// reaches 599 and holds the profile point (599, 348). With 8 it reaches only 598 and the
		// match fails.
		info.setCellInfo(590, 340, 9, 8, 4762.5f);
		assertTrue(profile.matches(info));
		info.setCellInfo(590, 340, 8, 8, 4762.5f);
		assertFalse(profile.matches(info));
		// A profile with no points matches any grid.
		assertTrue(new GridProfile().matches(info));
	}

	@Test
	void configThatBreaksTheSchemaIsRefused() throws Exception {
		Path config = dir.resolve("bad.xml");
		// An empty Profile element fails schema validation.
		Files.writeString(config, "<GridConfig><Profile/></GridConfig>");
		GridConfigParser parser = new GridConfigParser();
		parser.setConfigFile(config.toString());
		parser.setSchemaFile(SCHEMA);
		// parse reports the validation failure as a SAXException instead of returning a table.
		assertThrows(SAXException.class, parser::parse);
	}

	@Test
	void xmrgDecoderRefusesOtherFilesAndReadsLittleEndianFilesTimedByTheirName() throws Exception {
		XMRGGridDecoder decoder = new XMRGGridDecoder();
		// A NetCDF file fails the XMRG decoder's checks and is reported as a GridException, not
		// decoded as garbage.
		decoder.setInputFile("src/test/resources/grids/nws_precip_2000010113.nc");
		assertThrows(GridException.class, decoder::decode);

		// one row of two cells at HRAP (599, 348), without the header record
		ByteBuffer b = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(16).putInt(599).putInt(348).putInt(2).putInt(1).putInt(16);
		// Cell values are shorts in hundredths, so 809 decodes to 8.09, while -1 decodes to
		// UNDEFINED.
		b.putInt(4).putShort((short) 809).putShort((short) -1).putInt(4);
		// The bytes hold no time, so the decoder takes the end time checked below from this file
		// name.
		Path file = dir.resolve("xmrg0101200012z");
		Files.write(file, b.array());
		decoder.setInputFile(file.toString());
		GridData grid = decoder.decode();
		assertArrayEquals(new float[] {8.09f, GridData.UNDEFINED}, grid.getData());
		assertEquals("01JAN2000, 1200", grid.getGridInfo().getEndTime());
	}
}

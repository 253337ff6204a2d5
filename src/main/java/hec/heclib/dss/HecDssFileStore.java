package hec.heclib.dss;

import hec.io.DssFileContainer;
import hec.util.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**Files (scripts, programs) kept as records of DSS files, named as "file.dss:/A/B/FILE/D/E/F/":
 * run by copying the record to a temporary file of the F part's name and starting it.
 */
public class HecDssFileStore
{
	/**Reads the record that the name gives and runs it.
	 */
	public static void runProcess(String dssFileAndPath) throws IOException
	{
		// The search is case-insensitive, so ".DSS:/" matches too. For "x.dss:/A/B/FILE/D/E/F/",
		// indx + 4 ends the file name "x.dss" and indx + 5 starts the pathname at its first slash.
		int indx = dssFileAndPath.toLowerCase().indexOf(".dss:/");
		if (indx < 0)
		{
			throw new IOException("Not a DSS file record: " + dssFileAndPath);
		}
		DssDataManager dss = new DssDataManager();
		dss.setDSSFileName(dssFileAndPath.substring(0, indx + 4));
		DssFileContainer container = new DssFileContainer();
		if (dss.readRecord(dssFileAndPath.substring(indx + 5), container) != 0 || container.fileArray == null)
		{
			throw new IOException("No file record " + dssFileAndPath);
		}
		runProcess(container);
	}
	/**Copies the file of the container to a temporary file and runs it.
	 */
	public static void runProcess(DssFileContainer fileContainer) throws IOException
	{
		// Splitting "/A/B/FILE/D/E/F/" gives "", A, B, FILE, D, E, F, so index 6 is the F part.
		// Trailing empty strings are dropped by split.
		String[] parts = fileContainer.fullName == null ? new String[0] : fileContainer.fullName.split("/");
		String name = parts.length > 6 && parts[6].length() > 0 ? parts[6] : "dssfile";
		File dir = Files.createTempDirectory("dssfile").toFile();
		File file = new File(dir, name);
		Files.write(file.toPath(), fileContainer.fileArray);
		// The file must be executable for Util.runProcess to start it.
		file.setExecutable(true);
		// deleteOnExit removes entries in reverse order of registration, so the file goes before
		// its directory.
		file.deleteOnExit();
		dir.deleteOnExit();
		Util.runProcess(file.getPath());
	}
}

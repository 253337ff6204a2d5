/*
 * Checks HecFileImpl's writer, appender, reader and byte access on a local file and on a file
 * handed out by a file manager in this JVM. It then checks that an unreachable manager URL makes
 * no file, and that HecDataManagerRemote reports the pathnames and record types of a sample record
 * file. Both kinds of file pass through the shared writeAndReadBack routine.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.DSSManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.dss.HecTimeSeriesRemote;
import hec.server.RmiFileManagerImpl;
import hec.test.SampleDssFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HecFileImplTest
{
	private static void writeAndReadBack(HecFileImpl file) throws Exception
	{
		BufferedWriter out = file.getBufferedWriter();
		out.write("first");
		out.newLine();
		out.write("second");
		out.newLine();
		out.close();
		// The appended bytes carry no line break, so they become the third line and the file's
		// last five bytes.
		assertTrue(file.appendByteArray("third".getBytes()));
		BufferedReader in = file.getBufferedReader();
		assertEquals("first", in.readLine());
		assertEquals("second", in.readLine());
		assertEquals("third", in.readLine());
		in.close();
		assertArrayEquals("third".getBytes(), file.getByteArray(file.length() - 5, 5));
	}

	@Test
	void readsWritesAndAppendsLocallyAndThroughTheFileManager(@TempDir Path dir) throws Exception
	{
		writeAndReadBack(new HecFileImpl(new FilePath(new File(dir.toFile(), "local.txt").getPath())));

		// the stand-alone client's file manager hands out a file that works through the server's file
		RmiFileManagerImpl manager = new RmiFileManagerImpl(0);
		Identifier id = manager.newFile("user", new Identifier(new File(dir.toFile(), "sub/remote.txt").getPath()));
		// newFile creates the sub folder, and the file's text shows that the written lines end
		// with the platform separator.
		HecFileImpl remote = (HecFileImpl) id.getFile();
		writeAndReadBack(remote);
		assertEquals("first" + System.lineSeparator() + "second" + System.lineSeparator() + "third",
			Files.readString(dir.resolve("sub/remote.txt")));
		// openFile returns null for a file that does not exist.
		assertNull(manager.openFile("user", new Identifier(new File(dir.toFile(), "missing.txt").getPath())));

		// a file manager that can't be reached makes no file
		int port;
		// The socket is closed before use, so nothing is listening on the port taken from it.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertThrows(IllegalStateException.class, () -> new HecFileImpl(new FilePath("rmi://localhost:" + port + "/FileManager/x.txt")));
	}

	@Test
	void aRemoteRecordStoreManagerListsPathnamesAndRecordTypes(@TempDir Path dir) throws Exception
	{
		String dss = new File(dir.toFile(), "gage.dss").getPath();
		SampleDssFile.write(dss, SampleDssFile.flow());
		HecDataManagerRemote remote = new HecDataManagerRemote(new DSSManager() {});
		remote.setDSSFileName(dss);
		assertEquals(SampleDssFile.FLOW, remote.getPathnameList(false)[0]);
		assertEquals(100, remote.recordType(SampleDssFile.FLOW));
		// An unknown pathname gives type 0, while a manager with no file set answers -1.
		assertEquals(0, remote.recordType("/NO/SUCH/RECORD///X/"));
		assertTrue(remote.createObject(SampleDssFile.FLOW) instanceof HecTimeSeriesRemote);
		// without a file the manager is not asked
		assertEquals(-1, new HecDataManagerRemote(new DSSManager() {}).recordType(SampleDssFile.FLOW));
	}
}

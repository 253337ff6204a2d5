package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.model.DataObject;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RmiFileManagerImpl;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsciiSplitDataStorageTest
{
	public static class Gauge implements DataObject
	{
		long _id;
		String _name;
		double _stage;

		public Gauge()
		{
		}

		Gauge(String name, double stage)
		{
			_name = name;
			_stage = stage;
		}

		public long getId() { return _id; }
		public void setId(long id) { _id = id; }
		public String getName() { return _name; }
	}

	static RmiDataList list(File wksp) throws Exception
	{
		RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
		RmiWorkspace ws = new RmiWorkspace()
		{
			public String getWorkspacePath() { return wksp.getPath(); }
			public hec.csinterface.RmiFileManager getFileManager() { return fm; }
		};
		return new RmiDataList()
		{
			public RmiWorkspace getWorkspace() { return ws; }
			public String getDataListType() { return Gauge.class.getName(); }
		};
	}

	@Test
	void objectsSavedToOwnFilesAreReadBackAndConverted(@TempDir Path dir) throws Exception
	{
		File wksp = dir.resolve("ws").toFile();
		RmiDataList list = list(wksp);
		AsciiSplitDataStorage store = new AsciiSplitDataStorage(list, Gauge.class.getName());
		long a = store.addNewObject(new Gauge("Lock A", 12.5));
		long b = store.addNewObject(new Gauge("Lock B", 3.25));
		assertNotEquals(a, b);
		assertTrue(store.save());

		AsciiSplitDataStorage again = new AsciiSplitDataStorage(list, Gauge.class.getName());
		assertTrue(again.init());
		assertEquals(2, again.getObjectCount());
		Gauge g = (Gauge) again.loadObject("Lock B", Gauge.class.getName());
		assertEquals(b, g._id);
		assertEquals(3.25, g._stage);
		assertNull(again.loadObject("Lock C", Gauge.class.getName()));
		// a new object gets an id past those read from the index
		assertTrue(again.addNewObject(new Gauge("Lock C", 1)) > Math.max(a, b));

		File other = dir.resolve("ws2").toFile();
		AsciiSplitDataStorage target = new AsciiSplitDataStorage(list(other), Gauge.class.getName());
		assertTrue(AsciiSplitDataStorageConverter.convert(list, target));
		assertTrue(target.save());
		String index = AsciiSplitFileNameFactory.getFileNameforClass(Gauge.class.getName());
		assertFalse(new File(wksp, index).exists());
		assertTrue(new File(wksp, "bak/" + index).exists());
		AsciiSplitDataStorage converted = new AsciiSplitDataStorage(list(other), Gauge.class.getName());
		assertTrue(converted.init());
		assertEquals(12.5, ((Gauge) converted.loadObject(a, Gauge.class.getName()))._stage);
	}
}

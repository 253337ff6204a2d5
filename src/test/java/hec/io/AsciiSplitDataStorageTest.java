package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.model.AbstractDataObject;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.rmi.csinterface.RmiDataList;
import hec.rmi.csinterface.RmiWorkspace;
import hec.server.RmiDataListImpl;
import hec.server.RmiFileManagerImpl;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AsciiSplitDataStorageTest
{
	public static class Gauge extends AbstractDataObject
	{
		public double _stage;

		public Gauge()
		{
		}

		public Gauge(String name, double stage)
		{
			setName(name);
			_stage = stage;
		}

		public void copyInto(DataStruct data)
		{
			copyInto((DataObject) data);
			_stage = ((Gauge) data)._stage;
		}
	}

	static RmiDataList list(File wksp) throws Exception
	{
		RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
		RmiWorkspace ws = new RmiWorkspace()
		{
			public String getWorkspacePath() { return wksp.getPath(); }
			public hec.csinterface.RmiFileManager getFileManager() { return fm; }
		};
		return new RmiDataListImpl(ws, Gauge.class.getName());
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
		assertEquals(b, g.getId());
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

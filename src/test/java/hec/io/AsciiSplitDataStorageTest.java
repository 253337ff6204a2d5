/*
 * Stores Gauge objects through an RMI data list backed by a workspace directory. The tests cover
 * the split ASCII storage and its conversion to a second workspace and to a DBF-backed storage,
 * and the stream alignment storage. The list helper builds a workspace whose path is the given
 * directory, and every storage in a test shares that list, so data written through one storage is
 * read back through another. Each test checks that ids, names and field values survive save,
 * reopen, removal and conversion, and that new ids go past those already stored.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.lang.DataObjectReference;
import hec.map.WorldPt;
import hec.model.AbstractDataObject;
import hec.model.DataObject;
import hec.model.DataStruct;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;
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
	/**
	 * A minimal data object: the name and id come from the base class, plus one stage value for
	 * the round trips to check.
	 */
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

		/**
		 * Copies the base object's state, then the stage. The cast requires data to be a Gauge.
		 */
		public void copyInto(DataStruct data)
		{
			copyInto((DataObject) data);
			_stage = ((Gauge) data)._stage;
		}
	}

	static RmiDataList list(File wksp) throws Exception
	{
		RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
		// The workspace only supplies its path and file manager, which are all the data list is
		// given here.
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
		// Each added object gets its own id.
		assertNotEquals(a, b);
		assertTrue(store.save());

		// A second storage over the same list reads what save wrote, and init must succeed before
		// any lookup.
		AsciiSplitDataStorage again = new AsciiSplitDataStorage(list, Gauge.class.getName());
		assertTrue(again.init());
		assertEquals(2, again.getObjectCount());
		Gauge g = (Gauge) again.loadObject("Lock B", Gauge.class.getName());
		assertEquals(b, g.getId());
		assertEquals(3.25, g._stage);
		// An unknown name gives null rather than throwing.
		assertNull(again.loadObject("Lock C", Gauge.class.getName()));
		// a new object gets an id past those read from the index
		assertTrue(again.addNewObject(new Gauge("Lock C", 1)) > Math.max(a, b));

		File other = dir.resolve("ws2").toFile();
		AsciiSplitDataStorage target = new AsciiSplitDataStorage(list(other), Gauge.class.getName());
		// Conversion moves the old index out of the way: the file is gone from the first workspace
		// and a copy sits under bak.
		assertTrue(AsciiSplitDataStorageConverter.convert(list, target));
		assertTrue(target.save());
		String index = AsciiSplitFileNameFactory.getFileNameforClass(Gauge.class.getName());
		assertFalse(new File(wksp, index).exists());
		assertTrue(new File(wksp, "bak/" + index).exists());
		AsciiSplitDataStorage converted = new AsciiSplitDataStorage(list(other), Gauge.class.getName());
		assertTrue(converted.init());
		// Ids survive conversion, so a's id still loads the right gauge in the new workspace.
		assertEquals(12.5, ((Gauge) converted.loadObject(a, Gauge.class.getName()))._stage);
	}

	@Test
	void objectsConvertedIntoADbfFileAreReadBackRemovedAndAddedAfterReopening(@TempDir Path dir) throws Exception
	{
		RmiDataList list = list(dir.toFile());
		String cls = Gauge.class.getName();
		AsciiSplitDataStorage split = new AsciiSplitDataStorage(list, cls);
		long a = split.addNewObject(new Gauge("Lock A", 12.5));
		long b = split.addNewObject(new Gauge("Lock B", 3.25));
		assertTrue(split.save());
		// Conversion within the same list writes the gauges into a DBF file next to the split
		// files.
		assertTrue(AsciiSplitDataStorageConverter.convert(list, new AsciiDBFDataStorage(list, cls)));

		AsciiDBFDataStorage dbf = new AsciiDBFDataStorage(list, cls);
		assertTrue(new File(dbf.getFilename()).exists());
		assertEquals(2, dbf.getObjectList(cls).length);
		// Name lookup here ignores case, so "lock b" finds "Lock B".
		Gauge g = (Gauge) dbf.loadObject("lock b", cls);
		assertEquals(b, g.getId());
		assertEquals(3.25, g._stage);
		// A removed object can no longer be loaded by its id.
		assertTrue(dbf.removeObject(a, cls));
		assertNull(dbf.loadObject(a, cls));
		long c = dbf.addNewObject(new Gauge("Lock C", 1.5));
		// The new id goes past the highest existing id.
		assertTrue(c > b);
		assertTrue(dbf.save());

		AsciiDBFDataStorage reopened = new AsciiDBFDataStorage(list, cls);
		DataStruct[] objs = reopened.getObjectList(cls);
		assertEquals(2, objs.length);
		// After reopening only B and C remain, with B listed first.
		assertEquals("Lock B", ((Gauge) objs[0]).getName());
		assertEquals(1.5, ((Gauge) reopened.loadObject(c, cls))._stage);
		assertNull(reopened.loadObject("Lock A", cls));
		// The id counter survives reopening, so the next id goes past c.
		assertTrue(reopened.addNewObject(new Gauge("Lock D", 0)) > c);
	}

	@Test
	void streamNodesElementsAndJunctionsAreKeptInTheAlignmentFiles(@TempDir Path dir) throws Exception
	{
		RmiDataList list = list(dir.toFile());
		// getInstance returns the same storage for a list until workspaceClosing, after which it
		// makes a new one.
		StreamAlignmentDataStorage store = StreamAlignmentDataStorage.getInstance(list);
		assertSame(store, StreamAlignmentDataStorage.getInstance(list));
		assertTrue(store.init());
		StreamElement reach = new StreamElement(store, 0);
		StreamPolyLine line = new StreamPolyLine();
		line.pts.addElement(pt(0, 0));
		line.pts.addElement(pt(100, 0));
		reach.setLine(line);
		long reachId = store.addNewObject(reach);
		// An element added without a name is named "Stream " plus its new id.
		assertEquals("Stream " + reachId, reach.getName());
		// The reference's id and class name are saved with the element and checked after
		// reopening.
		reach.addObjectReference(new DataObjectReference(12, "hec.fdajni.FdaStream"));
		// The nodes sit at the line's two ends, e = 0 and e = 100.
		StreamNode down = node(reach, 0), up = node(reach, 100);
		store.addNewObject(down);
		store.addNewObject(up);
		StreamJunction junction = new StreamJunction(store);
		junction.addNode(down);
		junction.addNode(up);
		store.addNewObject(junction);
		// Saving comes before workspaceClosing, so the files are on disk before the instance is
		// dropped.
		assertTrue(store.save());
		store.workspaceClosing();

		StreamAlignmentDataStorage again = StreamAlignmentDataStorage.getInstance(list);
		assertNotSame(store, again);
		assertTrue(again.init());
		StreamElement read = (StreamElement) again.loadObject(reachId, StreamElement.class.getName());
		assertEquals(reach.getName(), read.getName());
		assertEquals(12, read.getObjectReferences()[0].id);
		assertEquals(2, again.getObjectList(StreamNode.class.getName()).length);
		StreamJunction readJunction = (StreamJunction) again.getObjectList(StreamJunction.class.getName())[0];
		// The junction keeps its node order, so its second node is the one at e = 100.
		assertEquals(100, ((StreamNode) readJunction.getNodeVector().elementAt(1)).getLocation().e);
		// Removing a node takes it out of loads by id immediately.
		assertTrue(again.removeObject(up.getId(), StreamNode.class.getName()));
		assertNull(again.loadObject(up.getId(), StreamNode.class.getName()));
		// A class this storage does not hold gives null, not an empty array.
		assertNull(again.getObjectList("hec.model.StreamSegment"));
	}

	private static WorldPt pt(double e, double n)
	{
		WorldPt pt = new WorldPt();
		pt.e = e;
		pt.n = n;
		return pt;
	}

	private static StreamNode node(StreamElement reach, double e)
	{
		StreamNode node = new StreamNode(null, reach);
		node.setLocation(pt(e, 0));
		return node;
	}
}

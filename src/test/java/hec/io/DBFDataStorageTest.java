/*
 * Maps Site objects into a DBF table one field per column through DBFMappingClass. The map sets
 * type letters, widths, index tags on id and name, memo columns for arrays, and a parameterized
 * user type that stores a Point. The first test stores, finds, updates and removes sites, then
 * reopens the file and checks each field type, a filtered query and id allocation. The second test
 * writes a file with the Site layout and opens it with SiteWithNote's wider layout, which must
 * rebuild it into a new file with the records kept. Layouts are compared from
 * getMappingInformation, so any change to the columns, widths or indexes there makes an existing
 * file get rebuilt.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.io.dbf.DBFFieldDescriptor;
import hec.io.dbf.annotations.Parameter;
import hec.io.dbf.annotations.Type;
import hec.io.dbf.types.UserType;
import hec.lang.Const;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DBFDataStorageTest
{
	enum Kind { DAM, WEIR, GATE }

	/** A site kept column by column: a field of each dBASE type. */
	public static class Site implements DBFSerializable
	{
		long id;
		String name;
		double flow;
		float stage;
		int count;
		boolean active;
		Date surveyed;
		Kind kind;
		double[] levels;
		int[][] grid;
		/**
		 * Starts undefined so the depth column holds an undefined number in every saved record.
		 */
		double depth = Const.UNDEFINED_DOUBLE;
		/**
		 * The type is named by its binary name with '$', and the scale parameter reaches PointType
		 * as the string "10".
		 */
		@Type(type = "hec.io.DBFDataStorageTest$PointType", parameters = @Parameter(name = "scale", value = "10"))
		Point outlet;

		/**
		 * Each column gives a field, a type letter, a width and decimals. The name index is on the
		 * upper-cased name, so lookups by name ignore case, as when "weir" finds "Weir".
		 */
		public DBFMappingClass getMappingInformation()
		{
			DBFMappingClass map = new DBFMappingClass();
			DBFMapObject id = column(map, "id", 'N', 10, 0);
			id.cbTagName = "TAG_ID";
			id.cbExpression = "ID";
			id.cbUnique = true;
			// The width comes from nameSize, so SiteWithNote's override to 60 changes the layout.
			DBFMapObject name = column(map, "name", 'C', nameSize(), 0);
			name.cbTagName = "TAG_NAME";
			name.cbExpression = "UPPER(NAME)";
			column(map, "flow", 'N', 12, 3);
			column(map, "stage", 'F', 10, 2);
			column(map, "count", 'N', 6, 0);
			column(map, "active", 'L', 1, 0);
			column(map, "surveyed", 'D', 8, 0);
			column(map, "kind", 'C', 10, 0);
			// Array fields go into memo columns, since their length varies.
			column(map, "levels", 'M', 10, 0);
			column(map, "grid", 'M', 10, 0);
			column(map, "depth", 'N', 12, 2);
			column(map, "outlet", 'B', 10, 0);
			return map;
		}

		int nameSize()
		{
			return 30;
		}

		static DBFMapObject column(DBFMappingClass map, String field, char type, int size, int decimals)
		{
			// The column name is the upper-cased field name, which the index expressions and query
			// strings must use.
			DBFMapObject mapObject = new DBFMapObject(field, new DBFFieldDescriptor(field.toUpperCase(), type, size, decimals));
			map.add(mapObject);
			return mapObject;
		}

		public String getIDTag() { return "TAG_ID"; }
		public String getNameTag() { return "TAG_NAME"; }
		public long getId() { return id; }
		public boolean setId(long id) { this.id = id; return true; }

		/**
		 * Reads the field reflectively; a field that cannot be accessed reads as null.
		 */
		public Object getFieldObject(Field fld)
		{
			try
			{
				return fld.get(this);
			}
			catch (IllegalAccessException e)
			{
				return null;
			}
		}

		public boolean setFieldObject(Field fld, Object value)
		{
			return false;
		}
	}

	/** The same file a version later: a wider name, a note column and a tag on the kind. */
	public static class SiteWithNote extends Site
	{
		String note;

		/**
		 * Builds on the base map, so the base columns keep their order and the note column comes
		 * last.
		 */
		public DBFMappingClass getMappingInformation()
		{
			DBFMappingClass map = super.getMappingInformation();
			column(map, "note", 'C', 20, 0);
			// An extra index on the kind column, which findObject uses in the rebuild test.
			map.addIndex(new DBFIndexObject("TAG_KIND", "UPPER(KIND)", null, false, false));
			return map;
		}

		int nameSize()
		{
			return 60;
		}
	}

	/** Keeps a point as two ints times the "scale" parameter. */
	public static class PointType implements UserType
	{
		int _scale;

		public void setParameterValues(Properties parameters)
		{
			// The scale parameter must be present and an integer, or parseInt throws.
			_scale = Integer.parseInt(parameters.getProperty("scale"));
		}

		public Object nullSafeGet(InputStream in) throws IOException
		{
			DataInputStream data = new DataInputStream(in);
			// An empty stream stands for a null point; otherwise two ints are read and divided by
			// the scale.
			return in.available() == 0 ? null : new Point(data.readInt() / _scale, data.readInt() / _scale);
		}

		public void nullSafeSet(OutputStream out, Object value) throws IOException
		{
			DataOutputStream data = new DataOutputStream(out);
			// Each coordinate is stored times the scale, so (7, -2) with scale 10 is written as 70
			// and -20.
			data.writeInt(((Point) value).x * _scale);
			data.writeInt(((Point) value).y * _scale);
		}
	}

	static Site site(String name, double flow, Kind kind)
	{
		Site s = new Site();
		s.name = name;
		s.flow = flow;
		s.stage = 4.75f;
		s.count = 3;
		s.active = true;
		Calendar cal = Calendar.getInstance();
		// clear removes the time of day, so the date compares equal after a round trip through the
		// date-only column.
		cal.clear();
		cal.set(2020, Calendar.MARCH, 14);
		s.surveyed = cal.getTime();
		s.kind = kind;
		// A NaN inside an array and an UNDEFINED_INT in a ragged second row check that the memo
		// encoding keeps both.
		s.levels = new double[] {1.5, Double.NaN, 2.25};
		s.grid = new int[][] {{1, 2}, {3, Const.UNDEFINED_INT, 5}};
		s.outlet = new Point(7, -2);
		return s;
	}

	@Test
	void sitesAreKeptColumnByColumnFoundUpdatedRemovedAndReadAfterReopening(@TempDir Path dir)
	{
		String cls = Site.class.getName();
		// Given a directory, the storage names the file after the class, as checked below.
		DBFDataStorage store = new DBFDataStorage(dir.toString(), cls);
		assertTrue(store.init());
		long damId = store.addNewObject(site("Dam", 12.25, Kind.DAM));
		long weirId = store.addNewObject(site("Weir", 3.5, Kind.WEIR));
		// Ids are handed out one after another.
		assertEquals(damId + 1, weirId);
		Site weir = (Site) store.loadObject("weir", cls);
		assertEquals(weirId, weir.id);
		weir.flow = 99.125;
		// storeObject overwrites the loaded record in place, keeping its id.
		assertTrue(store.storeObject(weir));
		assertTrue(store.removeObject(damId, cls));
		store.workspaceClosing();
		// The file is on disk once workspaceClosing has run.
		assertTrue(new File(dir.toFile(), "DBFDataStorageTest$Site.dbf").exists());

		DBFDataStorage again = new DBFDataStorage(dir.toString(), cls);
		assertEquals(1, again.getObjectList(cls).length);
		assertNull(again.loadObject(damId, cls));
		Site read = (Site) again.loadObject(weirId, cls);
		Site expected = site("Weir", 99.125, Kind.WEIR);
		assertEquals("Weir", read.name);
		assertEquals(99.125, read.flow);
		assertEquals(4.75f, read.stage);
		assertEquals(3, read.count);
		assertTrue(read.active);
		assertEquals(expected.surveyed, read.surveyed);
		assertEquals(Kind.WEIR, read.kind);
		assertArrayEquals(expected.levels, read.levels);
		// Only the second, three-cell row is compared.
		assertArrayEquals(expected.grid[1], read.grid[1]);
		assertEquals(expected.outlet, read.outlet);
		// an undefined number is kept as -901 and read back undefined
		assertEquals(Const.UNDEFINED_DOUBLE, read.depth);
		// The query uses column names, and only the weir has both the undefined depth and a flow
		// above 50.
		assertEquals(1, again.loadObjects("DEPTH = -901 .AND. FLOW > 50", Site.class).getRecordCount());
		// After reopening, the next id continues from the highest id in the file, not from a
		// removed one.
		assertEquals(weirId + 1, again.addNewObject(site("Gate", 1, Kind.GATE)));
		again.workspaceClosing();
		// the same layout opens as it is, not rebuilt
		assertFalse(new File(dir.toFile(), "DBFDataStorageTest$Site1.dbf").exists());
	}

	@Test
	void aFileOfAnOlderLayoutIsRebuiltKeepingItsRecords(@TempDir Path dir)
	{
		String path = dir.resolve("sites.dbf").toString();
		// Given a full path, the storage uses that file name as it is.
		DBFDataStorage store = new DBFDataStorage(path, Site.class.getName(), null);
		long id = store.addNewObject(site("Spillway", 8, Kind.GATE));
		store.workspaceClosing();

		DBFDataStorage newer = new DBFDataStorage(path, SiteWithNote.class.getName(), null);
		assertTrue(newer.init());
		// The stored layout differs from SiteWithNote's, so init rebuilds the table into a new
		// file with a 1 after the base name.
		assertTrue(new File(dir.toFile(), "sites1.dbf").exists());
		SiteWithNote read = (SiteWithNote) newer.loadObject(id, SiteWithNote.class.getName());
		assertEquals("Spillway", read.name);
		assertArrayEquals(new double[] {1.5, Double.NaN, 2.25}, read.levels);
		// The added column reads as an empty string for an old record.
		assertEquals("", read.note);
		// The new index is built over the records carried across, so the kind GATE is found.
		assertTrue(newer.findObject("TAG_KIND", "GATE"));
		newer.workspaceClosing();
	}
}

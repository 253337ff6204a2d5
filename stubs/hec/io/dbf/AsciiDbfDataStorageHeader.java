// Stand-in for the outside dBASE mapping library's AsciiDbfDataStorageHeader (hec.io.dbf, a package the project uses but does not hold), as DBFDataStorage and AsciiDBFDataStorage call it.
package hec.io.dbf;

import codebase.Field4info;
import codebase.Tag4info;

/**
 * The layout of the dBASE file of an AsciiDBFDataStorage: the object's id, name and description, and the object
 * itself in its ASCII form as memo text; tagged by id (unique) and by name without regard to case.
 */
public class AsciiDbfDataStorageHeader
{
	private final Field4infoContainer _fields = new Field4infoContainer();
	private final Tag4infoContainer _tags = new Tag4infoContainer();

	public Field4infoContainer getField4infoContainer()
	{
		return _fields;
	}

	public Tag4infoContainer getTag4infoContainer()
	{
		return _tags;
	}

	/** Hands out the fields, new for each file made. */
	public static class Field4infoContainer
	{
		public Field4info getField4info()
		{
			Field4info info = new Field4info();
			info.add("F_ID", 'N', 12, 0, false);
			info.add("F_NAME", 'C', 128, 0, false);
			info.add("F_DESC", 'M', 10, 0, true);
			info.add("F_OBJ", 'M', 10, 0, false);
			return info;
		}
	}

	/** Hands out the tags, new for each file made. */
	public static class Tag4infoContainer
	{
		public Tag4info getTag4info()
		{
			Tag4info info = new Tag4info();
			info.add("TAG_ID", "F_ID", null, true, false);
			info.add("TAG_NAME", "UPPER(F_NAME)", null, false, false);
			return info;
		}
	}
}

package hec.io;

import java.util.ArrayList;
import java.util.List;

/** How a DBFSerializable is kept in a dBASE file: its columns in file order, and the tags on no single column. */
public class DBFMappingClass
{
	private final List<DBFMapObject> _objects = new ArrayList<DBFMapObject>();
	private final List<DBFIndexObject> _index = new ArrayList<DBFIndexObject>();

	public void add(DBFMapObject mapObject)
	{
		// The order of adding is the column order in the file.
		_objects.add(mapObject);
	}

	public void addIndex(DBFIndexObject index)
	{
		_index.add(index);
	}

	public int numObjects()
	{
		return _objects.size();
	}

	public DBFMapObject getMapObject(int i)
	{
		return _objects.get(i);
	}

	public List<DBFIndexObject> getIndex()
	{
		// The live list, not a copy, so changes show in the mapping.
		return _index;
	}

	/** The columns' DBFFieldDescriptors in file order. */
	public List getFieldDescriptorList()
	{
		// One descriptor per map object, at the same index as getMapObject.
		List list = new ArrayList();
		for (DBFMapObject mapObject : _objects)
		{
			list.add(mapObject.cbFieldDescriptor);
		}
		return list;
	}
}

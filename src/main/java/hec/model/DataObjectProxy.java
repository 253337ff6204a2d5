package hec.model;

/** An index entry of a data storage: the id, name and class of an object kept in its own file. */
public class DataObjectProxy implements DataStruct
{
	public long id;
	public String name;
	public String className;
	/**
	 * Transient, so the object itself is never serialized with the entry; only the id, name and
	 * class name are.
	 */
	private transient DataStruct _data;

	public DataObjectProxy()
	{
	}

	public DataObjectProxy(DataObject dObj)
	{
		id = dObj.getId();
		name = dObj.getName();
		// The runtime class, so the entry names the concrete class of the object.
		className = dObj.getClass().getName();
		if (dObj instanceof DataStruct)
		{
			_data = (DataStruct) dObj;
		}
	}

	public long getId()
	{
		return id;
	}

	/** The object itself while it is held in memory, else null. */
	public DataStruct getData()
	{
		return _data;
	}
}

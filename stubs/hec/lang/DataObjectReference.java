// Stand-in for the outside class hec.lang.DataObjectReference: one data object's reference to another by id and class,
// resolved through the owner's data list container.
package hec.lang;

public class DataObjectReference implements java.io.Serializable
{
	public long id;
	private String _objClass;
	private boolean _loadable = true;
	private transient Object _object;

	public DataObjectReference()
	{
	}

	public DataObjectReference(long id, String objClass)
	{
		this.id = id;
		_objClass = objClass;
	}

	public long getId()
	{
		return id;
	}

	/** @return the referenced object once loaded, else null */
	public Object getObject()
	{
		return _object;
	}

	/** Finds the referenced object in the lists of the owner's container. @return whether it was found */
	public boolean loadObjectRef(hec.model.DataObject owner)
	{
		if (_object == null && owner != null && owner.getDataList() != null)
		{
			_object = owner.getDataList().getCommonDataListContainer().findObjectById(id, _objClass);
		}
		return _object != null;
	}

	public boolean isLoadable()
	{
		return _loadable;
	}

	public void setLoadable(boolean loadable)
	{
		_loadable = loadable;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof DataObjectReference && ((DataObjectReference) o).id == id
			&& java.util.Objects.equals(((DataObjectReference) o)._objClass, _objClass);
	}

	@Override
	public int hashCode()
	{
		return Long.hashCode(id);
	}
}

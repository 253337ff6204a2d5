package hec.model;

import hec.lang.DataObjectReference;

/** An object kept in a data list under its id and name. */
public interface DataObject extends DataStruct
{
	/**
	 * The key the object is kept under in its list; DataObjectProxy copies it, the name and the
	 * runtime class name into an index entry.
	 */
	long getId();

	boolean setId(long id);

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	CommonDataList getDataList();

	/**
	 * The list the object belongs to; save() goes through this list.
	 */
	boolean setDataList(CommonDataList datalist);

	boolean isModified();

	boolean isLoaded();

	/** Loads what the object refers to. */
	boolean loadData();

	/** Saves the object through its list. */
	boolean save();

	/** Tells the object its data changed on the server. */
	void reload();

	/** Tells the object it was deleted. */
	void delete();

	/** Copies the data of dstruct into this object. */
	void copyInto(DataStruct dstruct);

	DataObjectReference[] getObjectReferences();

	boolean addObjectReference(DataObjectReference ref);

	void removeObjectReference(int pos);

	void decrementRefCnt();

	void locked(boolean lock, String user);
}

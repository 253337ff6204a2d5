package hec.io;

import hec.model.DataStruct;

/** Where a data list keeps its objects: loaded, stored and listed by id, name and class. */
public interface DataStorage
{
	boolean init();

	Object loadObject(String name, String objClass);

	/**
	 * Both loadObject forms search only among objects of class objClass, one by id and one by
	 * name.
	 */
	Object loadObject(long id, String objClass);

	boolean storeObject(Object obj);

	/**
	 * Returns the id given to the new object.
	 */
	long addNewObject(Object obj);

	boolean removeObject(long objId, String objClass);

	DataStruct[] getObjectList(String objClass);

	/** The objects of the class, as getObjectList; null when the class is not known. */
	Object[] getDataObjectIdList(String objClass);

	boolean save();
}

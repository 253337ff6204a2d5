package hec.model;

/**
 * A list of data objects of one class as the objects themselves see it: the
 * container it belongs to, its units and the saving of an object.
 */
public interface CommonDataList
{
	/**
	 * The container whose other lists findObjectById also searches.
	 */
	CommonDataListContainer getCommonDataListContainer();

	int getUnitSystem();

	int getGmtOffset();

	void setModified(boolean modified);

	boolean saveObject(Object obj);

	boolean removeObject(long objId);

	/** The object of the class with that id, from this list or another of its container. */
	DataObject findObjectById(long id, String className);
}

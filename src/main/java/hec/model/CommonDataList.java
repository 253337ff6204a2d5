package hec.model;

/**
 * A list of data objects of one class as the objects themselves see it: the
 * container it belongs to, its units and the saving of an object.
 */
public interface CommonDataList
{
	CommonDataListContainer getCommonDataListContainer();

	int getUnitSystem();

	int getGmtOffset();

	void setModified(boolean modified);

	boolean saveObject(Object obj);

	boolean removeObject(long objId);
}

package hec.model;

/**
 * The data lists of a workspace, by object class and model: where an object
 * is looked up from a reference.
 */
public interface CommonDataListContainer
{
	/**
	 * Finds the object a reference names, by its id and class name.
	 */
	DataObject findObjectById(long objId, String objClass);

	/** @return the workspace's list of that class */
	DataList getDataList(String objClass);

	/** @return the list of that class of the model ("" for the workspace's own) */
	DataList getDataList(String objClass, String model);

	int getUnitSystem();

	int getGmtOffset();

	boolean isReadOnly();
}

package hec.model;

/**
 * A client's list of the data objects of one class, kept in step with the
 * server's list.
 */
public interface DataList extends CommonDataList
{
	String getObjectClass();

	DataObject[] getObjects();

	DataObject getObject(long objId);

	DataObject newDataObject(String name, String description);

	boolean addNewObject(DataObject dObj);

	/**
	 * Like addNewObject, but answers with an object instead of a flag.
	 */
	DataObject addNewObject2(DataObject dObj);
}

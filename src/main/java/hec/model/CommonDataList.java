package hec.model;

public class CommonDataList extends hec.rmi.csinterface.RmiDataListContainer
{
	/** The object of the class with that id; this list holds none of its own. */
	public DataObject findObjectById(long id, String className)
	{
		return null;
	}
}

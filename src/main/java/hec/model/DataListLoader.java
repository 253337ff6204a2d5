package hec.model;

/**
 * Where data lists are found outside the workspace that holds them: the open
 * workspace's data list container.
 */
public class DataListLoader
{
	/**
	 * One container for the whole program, replaced by each call of setDataListContainer.
	 */
	private static DataListContainer _dataListContainer;

	public static void setDataListContainer(hec.model.DataListContainer container)
	{
		_dataListContainer = container;
	}

	/** @return the open workspace's list of that class, or null */
	public static DataList getDataList(String objClass)
	{
		// Null until a container is set.
		return _dataListContainer == null ? null : _dataListContainer.getDataList(objClass);
	}
}

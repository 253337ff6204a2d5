package hec.model;

/**
 * A client workspace's data lists: made from the server's lists, saved with the
 * workspace and closed with it.
 */
public interface DataListContainer extends CommonDataListContainer
{
	/** Adds the server lists (object class to RmiDataList) of the model. */
	void addDataLists(Object rmiDataLists, String model);

	/** Saves the modified lists. @return false if one failed */
	boolean saveAll(String user);

	void setContainer(hec.client.ClientWorkspace workspace);

	/**
	 * The lists are closed with the workspace.
	 */
	void workspaceClosing();
}

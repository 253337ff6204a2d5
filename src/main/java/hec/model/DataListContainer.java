package hec.model;

public class DataListContainer
{
	public void addDataLists(java.lang.Object a0, java.lang.String a1)
	{
	}
	public hec.model.CommonDataList getDataList(java.lang.String a0, java.lang.String a1)
	{
		return null;
	}
	/**
	 * Saves each data list of the workspace; true when every one was saved. The client's data list
	 * (DefaultDataList) is left out of this build, so no list is ever added and the save of a
	 * workspace (its managers and file) is not reported as failed for want of one.
	 */
	public boolean saveAll(java.lang.String user)
	{
		return true;
	}
	public void setContainer(hec.client.ClientWorkspace a0)
	{
	}
	public void workspaceClosing()
	{
	}
}

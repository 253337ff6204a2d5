package hec.model;

public class DataListContainer
{
	public void addDataLists(java.lang.Object a0, java.lang.String a1)
	{
	}
	/** The data list of the class in the main model. */
	public hec.model.CommonDataList getDataList(java.lang.String className)
	{
		return getDataList(className, "");
	}
	public hec.model.CommonDataList getDataList(java.lang.String a0, java.lang.String a1)
	{
		return null;
	}
	public boolean saveAll(java.lang.String a0)
	{
		return false;
	}
	public void setContainer(hec.client.ClientWorkspace a0)
	{
	}
	public void workspaceClosing()
	{
	}
}

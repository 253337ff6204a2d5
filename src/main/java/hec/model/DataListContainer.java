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

package hec.model;

public class ManagerProxy
{
	public ManagerProxy(java.lang.String a0, java.lang.Object a1)
	{
	}
	public ManagerProxy(hec.model.ManagerProxy a0)
	{
	}
	public ManagerProxy()
	{
	}
	public void closeWorkspace()
	{
	}
	public void dropManager()
	{
	}
	public java.lang.String getClassName()
	{
		return null;
	}
	public hec.io.Identifier getId()
	{
		return null;
	}
	public int getIndex()
	{
		return 0;
	}
	public long getLastModifiedTime()
	{
		return 0;
	}
	public hec.model.Manager getManager()
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public java.lang.String getDescription()
	{
		return null;
	}
	public java.lang.String getPath()
	{
		return null;
	}
	public hec.model.Manager loadManager(java.lang.Object a0, java.lang.Object a1)
	{
		return null;
	}
	public hec.model.Manager loadManager(java.lang.String a0, java.lang.Object a1)
	{
		return null;
	}
	public void renameManager(java.lang.Object a0)
	{
	}
	public boolean represents(java.lang.String a0)
	{
		return false;
	}
	public boolean saveAsManager(hec.model.Manager a0, hec.io.Identifier a1)
	{
		return false;
	}
	public boolean saveManager(hec.model.Manager a0, java.lang.Object a1)
	{
		return false;
	}
	public void setId(hec.io.Identifier a0)
	{
	}
	public void setIndex(int a0)
	{
	}
	public void setProxyList(hec.model.ManagerProxyList a0)
	{
	}
	public void setUserInterface(hec.client.HecClientFrame a0)
	{
	}
	public void setWorkspace(hec.server.RemoteWrapper a0)
	{
	}
	public java.lang.Object unloadManager()
	{
		return null;
	}
	public java.lang.Object unloadManager(boolean a0)
	{
		return null;
	}
}

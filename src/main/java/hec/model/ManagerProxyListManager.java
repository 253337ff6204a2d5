package hec.model;

public class ManagerProxyListManager
{
	public hec.server.RemoteWrapper _Workspace;
	public java.util.Vector _managerGroup;
	public hec.rmi.csinterface.RmiWorkspace _managerRmiWorkspace;
	public hec.model.ManagerProxyList _proxyList;
	public hec.server.RemoteWrapper _uiWrapper;
	public hec.model.UserInterface _userInterface;
	public ManagerProxyListManager(java.lang.String a0)
	{
	}
	public ManagerProxyListManager()
	{
	}
	public int getGmtOffset()
	{
		return _proxyList.getGmtOffset();
	}
	protected void closeWorkspace()
	{
	}
	public void computeComplete(java.lang.String a0)
	{
	}
	public void deleting()
	{
	}
	public hec.rmi.csinterface.RmiWorkspace getChildWorkspace(java.lang.String a0)
	{
		return null;
	}
	public hec.csinterface.DSSManager getDSSFileManager()
	{
		return null;
	}
	public java.lang.String getDescription()
	{
		return null;
	}
	public java.lang.Object getFieldObject(java.lang.reflect.Field a0)
	{
		return null;
	}
	public hec.csinterface.RmiFileManager getFileManager()
	{
		return null;
	}
	public hec.io.Identifier getIdentifier()
	{
		return null;
	}
	public java.util.Vector getManagerIDList(java.lang.String a0)
	{
		return null;
	}
	public java.util.Vector getManagerIDList(java.lang.String a0, java.lang.String a1)
	{
		return null;
	}
	public hec.model.ManagerProxyList getManagerProxyList(java.lang.String a0)
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public java.lang.String getWorkspacePath()
	{
		return null;
	}
	public boolean isModified()
	{
		return false;
	}
	public java.lang.Object newManager(java.lang.String a0)
	{
		return null;
	}
	public java.lang.Object newManager(java.lang.String a0, java.lang.String a1)
	{
		return null;
	}
	public java.lang.Object openManager(hec.io.Identifier a0)
	{
		return null;
	}
	public java.lang.Object openManager(java.lang.String a0, hec.io.Identifier a1)
	{
		return null;
	}
	public void printErrorMessage(java.lang.String a0)
	{
	}
	public void printLogMessage(java.lang.String a0)
	{
	}
	public void printMessage(java.lang.String a0)
	{
	}
	public void printStatus(java.lang.String a0)
	{
	}
	public void printWarningMessage(java.lang.String a0)
	{
	}
	public java.lang.Object saveManagerAs(java.lang.String a0, hec.model.SimulationRun a1, hec.io.Identifier a2)
	{
		return null;
	}
	public boolean saveManager(hec.model.StreamAlignment a0)
	{
		return false;
	}
	public boolean saveManager(java.lang.String a0, hec.model.SimulationRun a1)
	{
		return false;
	}
	public void saveWorkspace(boolean a0)
	{
	}
	public boolean setFieldObject(java.lang.reflect.Field a0, java.lang.Object a1)
	{
		return false;
	}
	public void setManagerRmiWorkspace(hec.rmi.csinterface.RmiWorkspace a0)
	{
	}
	public void setModified(boolean a0)
	{
	}
	public void setProgress(int a0)
	{
	}
	public void setReloadOk(boolean a0)
	{
	}
	public void unloadManager(java.lang.String a0, hec.io.Identifier a1)
	{
	}
	public void unloading()
	{
	}
	public boolean writeFile(hec.io.Identifier a0)
	{
		return false;
	}
}

package hec.client;

public class ClientMode implements hec.script.ScriptableObject, hec.map.appInterface.MapApplicationModule
{
	public hec.client.HecClientFrame _frame;
	public hec.map.MapToolPanel _mapTools;
	public hec.model.TSLocationSet _tsLocationSet;
	public ClientMode(hec.client.HecClientFrame a0)
	{
	}
	public ClientMode()
	{
	}
	public void addControlPanelComponent(javax.swing.JButton a0, java.awt.GridBagConstraints a1)
	{
	}
	public void addControlPanelComponent(javax.swing.JLabel a0, java.awt.GridBagConstraints a1)
	{
	}
	public void addControlPanelComponent(javax.swing.JSeparator a0, java.awt.GridBagConstraints a1)
	{
	}
	public boolean canOpen()
	{
		return false;
	}
	public int checkAndSaveManagerChanges(java.lang.String a0, hec.model.StreamAlignment a1, java.lang.String a2, java.lang.String a3, boolean a4)
	{
		return 0;
	}
	public void dssVue_Action()
	{
	}
	public void editScriptList()
	{
	}
	public java.util.List getEditMenuItems()
	{
		return null;
	}
	public hec.map.MapToolPanel getMapTools()
	{
		return null;
	}
	public rma.swing.DefaultJPanel[] getModuleOptionsPanels()
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public java.lang.Object getPopupObject()
	{
		return null;
	}
	public hec.map.LocalPt getPopupPoint()
	{
		return null;
	}
	public java.lang.String getScriptableName()
	{
		return null;
	}
	public javax.swing.JComponent getToolBarItems()
	{
		return null;
	}
	public java.util.List getToolsMenuItems()
	{
		return null;
	}
	public java.util.List getViewMenuItems()
	{
		return null;
	}
	public boolean getWorkspaceLoaded()
	{
		return false;
	}
	public boolean hasCommandPanelComponents()
	{
		return false;
	}
	public boolean lockManager(hec.model.Manager a0, java.lang.String a1, java.lang.Object a2, java.lang.Object a3, hec.server.RmiFileCallBackImpl[] a4)
	{
		return false;
	}
	public void managerInfo()
	{
	}
	public hec.map.MapToolPanel mapTools()
	{
		return null;
	}
	public java.lang.String menuName()
	{
		return null;
	}
	public java.util.Vector menus()
	{
		return null;
	}
	public void modeClosing()
	{
	}
	public void modeOpening()
	{
	}
	public javax.swing.JPanel panel()
	{
		return null;
	}
	public void refreshMode()
	{
	}
	public void resetWorkspace()
	{
	}
	public void setClientTimeZone(java.util.TimeZone a0)
	{
	}
	public void setClientUnitSystem(int a0)
	{
	}
	public void setEnabled(boolean a0)
	{
	}
	public void setIconSize(int a0, boolean a1)
	{
	}
	public void setMapTools(hec.map.MapToolPanel a0)
	{
	}
	public void setMenuName(java.lang.String a0)
	{
	}
	public void setMenu(javax.swing.JMenu a0)
	{
	}
	public void setPopupObject(hec.model.StreamNode a0)
	{
	}
	public void setPopupPoint(hec.map.LocalPt a0)
	{
	}
	public void setWorkspaceLoaded(boolean a0)
	{
	}
	public boolean switchModeOk()
	{
		return false;
	}
	public boolean unlockManager(hec.model.Manager a0, java.lang.String a1, hec.server.RmiFileCallBackImpl a2, java.lang.Object a3)
	{
		return false;
	}
	public void unlock()
	{
	}
	public void updateFrameToolBar()
	{
	}
	public void updateManagerMaps()
	{
	}
	public void updateWorkspace()
	{
	}
	public boolean validateManagers()
	{
		return false;
	}
	public void workspaceClosed()
	{
	}
	public boolean workspaceClosing()
	{
		return false;
	}
	public void workspaceOpening()
	{
	}
}

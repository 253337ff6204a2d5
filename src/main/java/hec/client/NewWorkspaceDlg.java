package hec.client;

public class NewWorkspaceDlg
{
	public NewWorkspaceDlg(hec.client.HecClientFrame a0, boolean a1)
	{
	}
	public NewWorkspaceDlg()
	{
	}
	public void addAccessoryPanel(rma.swing.DefaultJPanel a0)
	{
	}
	public java.lang.String getDescription()
	{
		return null;
	}
	public int getGmtOffset()
	{
		return 0;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public java.lang.String getTimeZoneText()
	{
		return null;
	}
	public int getUnitSystemId()
	{
		return 0;
	}
	public java.lang.String getWatershedLocation()
	{
		return null;
	}
	public boolean isCanceled()
	{
		return false;
	}
	public void setTitle(java.lang.String a0)
	{
	}
	public void setVisible(boolean a0)
	{
	}
	public void setWatershedLocations(java.util.Vector a0)
	{
	}
}

package hec.client;

public class LoginIfc
{
	public java.lang.String getCacheModeString()
	{
		return null;
	}
	public int getCacheMode()
	{
		return 0;
	}
	public java.lang.String getSelectedServerName()
	{
		return null;
	}
	public java.lang.String getSelectedServerString()
	{
		return null;
	}
	public java.lang.String getSelectedServerUrl()
	{
		return null;
	}
	public java.lang.String[] getServerStrings()
	{
		return null;
	}
	public boolean getStandAlone()
	{
		return false;
	}
	public hec.security.UserProfile getUserProfile()
	{
		return null;
	}
	public java.lang.Object getUsername()
	{
		return null;
	}
	public boolean isCanceled()
	{
		return false;
	}
	public void setLabel(java.lang.String a0)
	{
	}
	public void setPassword(java.lang.String a0)
	{
	}
	public void setRunAppPermission(java.lang.String a0)
	{
	}
	public void setSelectedServer(java.lang.String a0)
	{
	}
	public void setServers(java.lang.String[] a0)
	{
	}
	public void setStandAloneAllowed(boolean a0)
	{
	}
	public void setStandAlone(boolean a0)
	{
	}
	public void setTitle(java.lang.String a0)
	{
	}
	public void setUsername(java.lang.String a0)
	{
	}
	public void setVisible(boolean a0)
	{
	}
}

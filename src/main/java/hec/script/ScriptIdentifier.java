package hec.script;

public class ScriptIdentifier
{
	public ScriptIdentifier(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.String a5, boolean a6, boolean a7, boolean a8, boolean a9)
	{
	}
	public ScriptIdentifier(hec.script.ScriptIdentifier a0)
	{
	}
	public ScriptIdentifier(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, java.lang.String a4, java.lang.Object a5, boolean a6, boolean a7)
	{
	}
	public ScriptIdentifier()
	{
	}
	public java.lang.Object getBackgroundColorStr()
	{
		return null;
	}
	public java.lang.String getDescription()
	{
		return null;
	}
	public boolean getFileNameOverridden()
	{
		return false;
	}
	public java.lang.String getFileName()
	{
		return null;
	}
	public java.lang.String getGroupName()
	{
		return null;
	}
	public java.lang.String getHtmlDescription()
	{
		return null;
	}
	public java.lang.Object getIconName()
	{
		return null;
	}
	public java.lang.String getModulePath()
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public java.lang.String getUserDisplayedName()
	{
		return null;
	}
	public boolean isDisplayedInMenu()
	{
		return false;
	}
	public boolean isDisplayedInSelector()
	{
		return false;
	}
	public boolean isDisplayedToUser()
	{
		return false;
	}
	public void setBackgroundColorStr(java.lang.Object a0)
	{
	}
	public void setDescription(java.lang.String a0)
	{
	}
	public void setDisplayedInMenu(boolean a0)
	{
	}
	public void setDisplayedInSelector(boolean a0)
	{
	}
	public void setDisplayedToUser(boolean a0)
	{
	}
	public void setFileNameOverridden(boolean a0)
	{
	}
	public void setFileName(java.lang.Object a0)
	{
	}
	public void setFileName(java.lang.String a0)
	{
	}
	public void setGroupName(java.lang.Object a0)
	{
	}
	public void setGroupName(java.lang.String a0)
	{
	}
	public void setIconName(java.lang.Object a0)
	{
	}
	public void setIconName(java.lang.String a0)
	{
	}
	public void setModified(boolean a0)
	{
	}
	public void setModulePath(java.lang.String a0)
	{
	}
	public void setName(java.lang.String a0)
	{
	}
	public void setScriptId(java.lang.String a0)
	{
	}
	public void setUserDisplayedName(java.lang.Object a0)
	{
	}
	public void setUserDisplayedName(java.lang.String a0)
	{
	}
	public java.lang.String toString()
	{
		return null;
	}
}

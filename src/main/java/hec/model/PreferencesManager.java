package hec.model;

public class PreferencesManager
{
	public static java.io.BufferedReader getBufferedReader(int a0, java.lang.String a1)
	{
		return null;
	}
	public static java.io.BufferedWriter getBufferedWriter(int a0, java.lang.String a1)
	{
		return null;
	}
	public static java.lang.String getFileName(int a0, java.lang.String a1)
	{
		return null;
	}
	public static java.lang.String getFileName(int a0, java.lang.String a1, boolean a2)
	{
		return null;
	}
	public static java.util.Properties getProperties(int a0, java.lang.String a1)
	{
		return null;
	}
	public static java.lang.Object setBaseDirectory(java.lang.Object a0)
	{
		return null;
	}
	public static void setFileManager(hec.csinterface.RmiFileManager a0)
	{
	}
	public static java.lang.Object setProperties(int a0, java.lang.String a1, java.util.Properties a2, java.lang.String a3)
	{
		return null;
	}
	public static void setUserDirectory(java.lang.Object a0)
	{
	}
	public static void setWorkspaceName(java.lang.Object a0)
	{
	}
	public static void setWorkspaceName(java.lang.String a0)
	{
	}
}

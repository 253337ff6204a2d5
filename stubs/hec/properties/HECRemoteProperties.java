// Stand-in for the outside class hec.properties.HECRemoteProperties: the members the project calls.
package hec.properties;

public class HECRemoteProperties
{
	public boolean _newFile;
	public java.util.Properties properties;
	public HECRemoteProperties(java.lang.String a0, int a1)
	{
	}
	public HECRemoteProperties()
	{
	}
	public void clearProperties()
	{
	}
	public java.lang.String getProp(java.lang.String a0)
	{
		return null;
	}
	public java.lang.String getProp(java.lang.String a0, java.lang.String a1)
	{
		return null;
	}
	public void initializeProperties()
	{
	}
	public void loadProperties()
	{
	}
	public void saveProperties(int a0)
	{
	}
	public void setProp(java.lang.String a0, java.lang.String a1)
	{
	}
}

// Stand-in for the outside class hec.properties.LoginProperties: the members the project calls.
package hec.properties;

public class LoginProperties extends hec.properties.HECProperties
{
	public java.lang.String getProp(java.lang.String a0)
	{
		return null;
	}
	public java.lang.String getProp(java.lang.String a0, java.lang.String a1)
	{
		return null;
	}
	public void setProp(java.lang.String a0, java.lang.Object a1)
	{
	}
	public void setProp(java.lang.String a0, java.lang.String a1)
	{
	}
}

// Stand-in for the outside class hec.dssgui.Group: the members the project calls.
package hec.dssgui;

public class Group
{
	public java.util.Vector getList()
	{
		return null;
	}
	public java.lang.String getName()
	{
		return null;
	}
	public java.lang.String getTimeWindow()
	{
		return null;
	}
}

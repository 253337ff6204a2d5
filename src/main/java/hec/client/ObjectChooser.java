package hec.client;

public class ObjectChooser
{
	public ObjectChooser(hec.script.AbstractScriptEditor a0, boolean a1, int a2, long a3)
	{
	}
	public ObjectChooser()
	{
	}
	public java.lang.Object getSelectedObject()
	{
		return null;
	}
	public void setObjectList(java.util.Vector a0)
	{
	}
	public void setTitle(java.lang.String a0)
	{
	}
	public void setVisible(boolean a0)
	{
	}
}

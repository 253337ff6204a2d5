// Stand-in for the outside class hec.map.inundation.InundationGroupEditor: the members the project calls.
package hec.map.inundation;

public class InundationGroupEditor
{
	public InundationGroupEditor(java.lang.Object a0, boolean a1)
	{
	}
	public InundationGroupEditor()
	{
	}
	public void setVisible(boolean a0)
	{
	}
}

// Stand-in for the outside class hec.map.ModeDrawingAttributeSet: the members the project calls.
package hec.map;

public class ModeDrawingAttributeSet
{
	public static void workspaceClosing()
	{
	}
	public static void workspaceOpening()
	{
	}
}

// Stand-in for the outside class hec.map.ModeDrawingAttributeSet: the drawing attributes each mode gives the map's
// layers. The plain map draws every layer alike and keeps none, so a workspace's opening and closing change nothing.
package hec.map;

public class ModeDrawingAttributeSet
{
	public static void workspaceClosing()
	{
	}
	public static void workspaceOpening()
	{
	}
	/** The attribute set of the mode of that name; the plain map keeps none. */
	public static ModeDrawingAttributeSet getModeAttributeSet(String modeName)
	{
		return null;
	}
}

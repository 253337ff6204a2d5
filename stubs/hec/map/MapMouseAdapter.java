// Stand-in for the outside class hec.map.MapMouseAdapter: the members the project calls.
package hec.map;

public class MapMouseAdapter extends java.awt.event.MouseAdapter
{
	public java.awt.Cursor getCursor()
	{
		return null;
	}
}

// Stand-in for the outside class hec.map.MapMouseAdapter: the mouse handling of the map tool now in use, with its
// cursor.
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

public class MapMouseAdapter extends MouseAdapter
{
	public Cursor getCursor()
	{
		return Cursor.getDefaultCursor();
	}
}

// Stand-in for the outside class hec.map.MousePanAdapter: the map's pan tool.
package hec.map;

public class MousePanAdapter extends MapMouseAdapter
{
	/** The button strings of the pan tool. */
	public static ButtonGifStrings buildDefaultButtonGifStrings()
	{
		ButtonGifStrings s = new ButtonGifStrings();
		s.up = "Images/PanUp.gif";
		s.down = "Images/PanDown.gif";
		s.over = "Images/PanUp.gif";
		s.on = "Images/PanDown.gif";
		s.borderPainted = true;
		s.adapter = MousePanAdapter.class.getName();
		return s;
	}
}

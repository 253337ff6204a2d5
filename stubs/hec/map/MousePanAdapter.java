// Stand-in for the outside class hec.map.MousePanAdapter: the members the project calls.
package hec.map;

public class MousePanAdapter
{
	public static hec.map.ButtonGifStrings buildDefaultButtonGifStrings()
	{
		return null;
	}
}

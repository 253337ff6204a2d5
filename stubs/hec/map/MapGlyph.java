// Stand-in for the outside class hec.map.MapGlyph: a layer drawn on the map (the stream alignment's). The plain map's
// layers hold no attribute sets or elements to show or hide, and nothing to release when closed.
package hec.map;

public class MapGlyph
{
	public void close()
	{
	}
	public boolean isAttributeAvailable(java.lang.String attributeSetName)
	{
		return false;
	}
	public void showMapElement(java.lang.String attributeSetName, java.lang.Object element, boolean show)
	{
	}
}

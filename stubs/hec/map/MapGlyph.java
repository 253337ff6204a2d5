// Stand-in for the outside class hec.map.MapGlyph: the members the project calls.
package hec.map;

public class MapGlyph
{
	public void close()
	{
	}
	public boolean isAttributeAvailable(java.lang.String a0)
	{
		return false;
	}
	public void showMapElement(java.lang.String a0, java.lang.Object a1, boolean a2)
	{
	}
}

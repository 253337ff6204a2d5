// Stand-in for the outside class hec.map.MapGlyph: what the map draws for one of its objects; a glyph without
// child glyphs here.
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
	/** The object the glyph draws. */
	public MapObjectInterface getMap()
	{
		return null;
	}
	public java.util.Vector glyphVector()
	{
		return new java.util.Vector();
	}
	public boolean hasChildGlyphs()
	{
		return false;
	}
	/** Takes up what it draws again (the glyph draws its object as it finds it at each paint). */
	public void reInit()
	{
	}
	/** The child glyph of the class; none here. */
	public MapGlyph findGlyphOfClass(String className)
	{
		return null;
	}
}

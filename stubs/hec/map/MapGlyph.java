// Stand-in for the outside class hec.map.MapGlyph: what the map draws for one of its objects (the stream alignment's
// layer); a glyph without child glyphs, attribute sets or elements to show or hide here.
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

// Stand-in for the outside class hec.map.MapGlyph: what the map draws for one of its objects (a manager such as the
// stream alignment or a simulation run). The plain glyph draws nothing and holds no objects to pick or select; it
// keeps whether it is shown, its level among the map's glyphs and its drawing attributes; a subclass draws and picks.
package hec.map;

import hec.lang.NamedType;

public class MapGlyph
{
	protected MapPanel _mapPanel;
	private MapObjectInterface _map;
	private boolean _shown = true;
	private int _glyphLevel;
	private ModelDrawingAttributeSet _attributeSet;

	public MapGlyph()
	{
	}

	/** The glyph of the object on the map panel. */
	public MapGlyph(MapPanel mapPanel, MapObjectInterface map)
	{
		_mapPanel = mapPanel;
		_map = map;
		init();
	}

	/** Sets the glyph up for its object; the plain glyph has nothing to set up. */
	protected void init()
	{
	}

	public void close()
	{
	}
	/** Whether the glyph's attribute set has that name (its named parts can be shown or hidden). */
	public boolean isAttributeAvailable(java.lang.String attributeSetName)
	{
		return _attributeSet != null && _attributeSet.getName().equalsIgnoreCase(attributeSetName);
	}
	public void showMapElement(java.lang.String attributeSetName, java.lang.Object element, boolean show)
	{
	}
	/** The object the glyph draws. */
	public MapObjectInterface getMap()
	{
		return _map;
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

	public boolean isShown()
	{
		return _shown;
	}

	public void setShown(boolean shown)
	{
		_shown = shown;
	}

	public ModelDrawingAttributeSet getAttributeSet()
	{
		return _attributeSet;
	}

	protected void setAttributeSet(ModelDrawingAttributeSet attributeSet)
	{
		_attributeSet = attributeSet;
	}

	/** The level the glyph is drawn at among the map's glyphs. */
	public void setGlyphLevel(int glyphLevel)
	{
		_glyphLevel = glyphLevel;
	}

	public void draw(java.awt.Graphics g, MapScale scale)
	{
	}

	/** The text shown by the pointer at the point; none here. */
	public String getToolTipText(WorldPt wpt, java.awt.event.MouseEvent e)
	{
		return null;
	}

	/** The glyph's object at the point; none here. */
	public Object findObject(LocalPt pt)
	{
		return null;
	}

	/** Selects the glyph's object at the point (adding to the selection with Shift); none here. */
	public NamedType objectSelect(LocalPt pt, int modifiers)
	{
		return null;
	}

	public NamedType[] getSelections()
	{
		return new NamedType[0];
	}

	public NamedType getSelectedObject()
	{
		return null;
	}

	public boolean containsSelection(Object obj)
	{
		return false;
	}

	public void clearSelection()
	{
	}

	public void clearSelection(String name)
	{
	}

	/** Whether the Shift key is down in the modifiers of a mouse event. */
	protected boolean isShiftDown(int modifiers)
	{
		return (modifiers & (java.awt.event.InputEvent.SHIFT_DOWN_MASK | java.awt.event.InputEvent.SHIFT_MASK)) != 0;
	}

	/** An object selected in a glyph. */
	public static class Selection
	{
		public final MapGlyph glyph;
		public final NamedType object;
		public final boolean highlighted;

		public Selection(MapGlyph glyph, NamedType object, boolean highlighted)
		{
			this.glyph = glyph;
			this.object = object;
			this.highlighted = highlighted;
		}
	}
}

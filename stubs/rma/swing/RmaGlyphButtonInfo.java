// Stand-in for the outside class rma.swing.RmaGlyphButtonInfo: what a map tool-bar button shows of a map layer. The program
// makes no such buttons (HecClientFrame only looks for them among its tool bars), so no instance exists.
package rma.swing;

public class RmaGlyphButtonInfo
{
	public java.lang.String getAttributeSetName()
	{
		return null;
	}
	public java.lang.Object getGlyphElement()
	{
		return null;
	}
	public java.lang.String getMapGlyphClass()
	{
		return null;
	}
}

// Stand-in for the outside class rma.swing.RmaGlyphButtonInfo: the members the project calls.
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

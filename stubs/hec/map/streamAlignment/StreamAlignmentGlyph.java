// Stand-in for the outside class hec.map.streamAlignment.StreamAlignmentGlyph: the members the project calls.
package hec.map.streamAlignment;

public class StreamAlignmentGlyph
{
	public void clearSelection()
	{
	}
	public java.lang.Object clearSelection(java.lang.String a0)
	{
		return null;
	}
}

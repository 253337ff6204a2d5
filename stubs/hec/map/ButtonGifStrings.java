// Stand-in for the outside class hec.map.ButtonGifStrings: what a map tool button shows in each state, and the
// class name of the mouse adapter it selects.
package hec.map;

public class ButtonGifStrings
{
	public String up;
	public String down;
	public String over;
	public String on;
	public boolean borderPainted;
	public String adapter;
	public String toolTipText;
	/** The cursor (a java.awt.Cursor type) the map shows while the tool is selected. */
	public int cursorType;
}

// Stand-in for the outside class hec.lang.HtmlAttributes: how a line of a compute log is shown (colour, size, style,
// alignment).
package hec.lang;

public class HtmlAttributes implements java.io.Serializable
{
	private String _lineColor = "black";
	private int _fontSize = -1;
	private int _lineStyle;

	public String getLineColor()
	{
		return _lineColor;
	}
	public void setLineColor(String lineColor)
	{
		_lineColor = lineColor;
	}
	public int getFontSize()
	{
		return _fontSize;
	}
	public void setFontSize(int fontSize)
	{
		_fontSize = fontSize;
	}
	/** Bit 1 bold, bit 2 italic. */
	public int getLineStyle()
	{
		return _lineStyle;
	}
	public String getAlignmentString()
	{
		return "LEFT";
	}
}

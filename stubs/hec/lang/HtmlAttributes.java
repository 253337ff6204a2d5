// Stand-in for the outside class hec.lang.HtmlAttributes: how a log line is set in HTML (style bits 1 bold and
// 2 italic, alignment, font size step, color).
package hec.lang;

public class HtmlAttributes
{
	private int _lineStyle;
	private String _alignment = "LEFT";
	private int _fontSize = -1;
	private String _lineColor = "black";

	public int getLineStyle()
	{
		return _lineStyle;
	}
	public String getAlignmentString()
	{
		return _alignment;
	}
	public int getFontSize()
	{
		return _fontSize;
	}
	public void setFontSize(int size)
	{
		_fontSize = size;
	}
	public String getLineColor()
	{
		return _lineColor;
	}
	public void setLineColor(String color)
	{
		_lineColor = color;
	}
}

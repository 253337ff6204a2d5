// Stand-in for the outside plotting library's curve (hec.gfx2d.G2dLine): a data object drawn with its line properties; a solid 1-pixel line without fill or label.
package hec.gfx2d;

import java.awt.Color;

import rma.swing.RmaColor;

public class G2dLine extends G2dGlyph
{
	private static final String[] SYMBOLS = { "square", "circle", "triangle", "diamond", "x", "plus" };
	private final G2dLineProperties _props;

	G2dLine(G2dObject object, G2dLineProperties props)
	{
		super(object);
		_props = props;
	}

	public String getLineColorString()
	{
		return RmaColor.color2String(_props._lineColor);
	}

	public String getLineStyleString()
	{
		return "solid";
	}

	public float getLineWidth()
	{
		return 1;
	}

	public boolean areSymbolsVisible()
	{
		return _props._drawPoints;
	}

	public String getSymbolTypeString()
	{
		return SYMBOLS[Math.floorMod(_props._symbolType, SYMBOLS.length)];
	}

	public float getSymbolSize()
	{
		return _props._symbolSize;
	}

	public String getSymbolLineColorString()
	{
		return RmaColor.color2String(_props._pointLineColor);
	}

	public String getSymbolFillColorString()
	{
		return RmaColor.color2String(_props._fillColor);
	}

	/** A symbol at every point. */
	public boolean areSymbolsAutoInterval()
	{
		return false;
	}

	public int getFirstSymbolOffset()
	{
		return 0;
	}

	public int getSymbolSkipCount()
	{
		return 0;
	}

	public String getFillTypeString()
	{
		return "none";
	}

	public Color getFillColor()
	{
		return _props._fillColor;
	}

	public String getFillColorString()
	{
		return RmaColor.color2String(_props._fillColor);
	}

	public String getFillPatternString()
	{
		return "none";
	}

	public boolean isLineLabelVisible()
	{
		return false;
	}

	public String getLineLabel()
	{
		return "";
	}

	public String getLabelColorString()
	{
		return "black";
	}

	public String getLabelAlignmentString()
	{
		return "left";
	}

	public String getLabelPositionString()
	{
		return "above";
	}

	public String getLabelFontString()
	{
		return "Dialog,PLAIN,10";
	}
}

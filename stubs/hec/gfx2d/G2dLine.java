// Stand-in for the outside plotting library's curve (hec.gfx2d.G2dLine): a data object drawn with its line properties (colour, width, symbols, label); a solid line without fill.
package hec.gfx2d;

import java.awt.Color;

import rma.swing.RmaColor;

public class G2dLine extends G2dGlyph
{
	private static final String[] SYMBOLS = { "square", "circle", "triangle", "diamond", "x", "plus" };
	private static final String[] ALIGNMENTS = { "left", "right", "center" };
	private static final String[] POSITIONS = { "above", "below", "center" };
	private final G2dLineProperties _props;
	/** Whether the label shows (when it has text). */
	private boolean _labelVisible = true;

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
		return _props._lineWidth;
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
		return _labelVisible && _props.hasLabel();
	}

	public String getLineLabel()
	{
		return _props._label == null ? "" : _props._label;
	}

	public String getLabelColorString()
	{
		return "black";
	}

	public String getLabelAlignmentString()
	{
		return ALIGNMENTS[Math.floorMod(_props._labelAlignment, ALIGNMENTS.length)];
	}

	public String getLabelPositionString()
	{
		return POSITIONS[Math.floorMod(_props._labelPosition, POSITIONS.length)];
	}

	public String getLabelFontString()
	{
		return "Dialog,PLAIN,10";
	}

	public void setSymbolsVisible(boolean visible)
	{
		_props._drawPoints = visible;
	}

	public void setSymbolSize(float size)
	{
		_props._symbolSize = size;
	}

	/** @param type "square", "circle", ... (an unknown name gives a square) */
	public void setSymbolType(String type)
	{
		_props._symbolType = Math.max(0, java.util.Arrays.asList(SYMBOLS).indexOf(type));
	}

	public void setLineVisible(boolean visible)
	{
		_props._drawLine = visible;
	}

	/** @param color a colour name or "r,g,b" (RmaColor.parseColorString) */
	public void setLineColor(String color)
	{
		_props._lineColor = RmaColor.parseColorString(color);
	}

	public void setLineWidth(float width)
	{
		_props._lineWidth = width;
	}

	public void setSymbolLineColor(String color)
	{
		_props._pointLineColor = RmaColor.parseColorString(color);
	}

	public void setSymbolFillColor(String color)
	{
		_props._fillColor = RmaColor.parseColorString(color);
	}

	public void setLineLabelVisible(boolean visible)
	{
		_labelVisible = visible;
	}

	public void setLineLabel(String label)
	{
		_props._label = label;
	}

	/** @param alignment "left", "right" or "center" (an unknown one gives left) */
	public void setLabelAlignment(String alignment)
	{
		_props._labelAlignment = Math.max(0, java.util.Arrays.asList(ALIGNMENTS).indexOf(alignment));
	}

	/** @param position "above", "below" or "center" (an unknown one gives above) */
	public void setLabelPosition(String position)
	{
		_props._labelPosition = Math.max(0, java.util.Arrays.asList(POSITIONS).indexOf(position));
	}
}

// Stand-in for the outside plotting library's curve style (hec.gfx2d.G2dLineProperties).
package hec.gfx2d;

import java.awt.Color;

public class G2dLineProperties implements Cloneable
{
	public static final float[] DASH_STYLE_PATTERN = { 8, 4 };
	public static final float[] DOT_STYLE_PATTERN = { 2, 4 };
	public static final float[] DASHDOT_STYLE_PATTERN = { 8, 4, 2, 4 };
	public static final float[] DASHDOTDOT_STYLE_PATTERN = { 8, 4, 2, 4, 2, 4 };

	public boolean _drawLine = true;
	public Color _lineColor = Color.black;
	public boolean _drawPoints = false;
	public int _symbolType = 0;
	public float _symbolSize = 4.0f;
	public Color _fillColor = Color.black;
	public Color _pointLineColor = Color.black;
	public float _lineWidth = 1.0f;
	public float[] _linePattern = null;
	public int _fillType = 0;
	public int _fillPattern = 0;
	public String _label = null;
	public int _labelPosition = 0;
	public int _labelAlignment = 0;

	public boolean drawLine() { return _drawLine; }
	public boolean drawPoints() { return _drawPoints; }
	public Color getLineColor() { return _lineColor; }
	public float getLineWidth() { return _lineWidth; }
	public float[] getLinePattern() { return _linePattern; }
	/** 0 none, 1 above the line, 2 below it */
	public int getFillType() { return _fillType; }
	public int getFillPattern() { return _fillPattern; }
	public Color getFillColor() { return _fillColor; }
	public boolean hasLabel() { return _label != null && _label.length() > 0; }
	public String getLabel() { return _label; }
	/** 0 above, 1 below, 2 centre */
	public int getLabelPosition() { return _labelPosition; }
	/** 0 left, 1 right, 2 centre */
	public int getLabelAlignment() { return _labelAlignment; }
	public int getSymbolType() { return _symbolType; }
	public float getSymbolSize() { return _symbolSize; }
	public Color getPointLineColor() { return _pointLineColor; }
	public Color getPointFillColor() { return _fillColor; }

	/** drawLine|#rrggbb|width|drawPoints|symbolType|label: the form the style and template files keep. */
	public String toText()
	{
		return _drawLine + "|" + String.format("#%06x", _lineColor.getRGB() & 0xffffff) + "|" + _lineWidth + "|" + _drawPoints + "|"
			+ _symbolType + "|" + (_label == null ? "" : _label);
	}

	/** The style of a toText line; an unreadable one throws. */
	public static G2dLineProperties fromText(String text)
	{
		String[] f = text.split("\\|", -1);
		G2dLineProperties p = new G2dLineProperties();
		p._drawLine = Boolean.parseBoolean(f[0]);
		p._lineColor = Color.decode(f[1]);
		p._lineWidth = Float.parseFloat(f[2]);
		p._drawPoints = Boolean.parseBoolean(f[3]);
		p._symbolType = Integer.parseInt(f[4]);
		p._label = f[5];
		return p;
	}

	/** Takes over the other's line, points and label (this object may be drawn already). */
	void set(G2dLineProperties other)
	{
		_drawLine = other._drawLine;
		_lineColor = other._lineColor;
		_lineWidth = other._lineWidth;
		_drawPoints = other._drawPoints;
		_symbolType = other._symbolType;
		_label = other._label;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}

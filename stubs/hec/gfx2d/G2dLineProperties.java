// Stand-in for the outside plotting library's curve style (hec.gfx2d.G2dLineProperties).
package hec.gfx2d;

import java.awt.Color;

public class G2dLineProperties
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
}

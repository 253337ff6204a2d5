// Stand-in for the outside plotting library's axis marker settings (hec.gfx2d.G2dMarkerProperties).
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;

public class G2dMarkerProperties
{
	/** 0 the X axis, else a Y axis */
	public int drawOnAxis;
	public String markerValue;
	public String markerLabel;
	public Color labelColor = Color.black;
	public int labelAlign;
	public int labelPosition;
	public Font labelFont;
	public Color lineColor = Color.black;
	public float[] lineStylePattern;
	public float lineWidth = 1;
	/** 0 none, 1 above, 2 below */
	public int fillType;
	public Color fillColor = Color.black;
	public int fillPattern;
}

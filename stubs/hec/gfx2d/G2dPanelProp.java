// Stand-in for the outside plotting library's plot panel settings (hec.gfx2d.G2dPanelProp): one row per viewport, no background colour of its own.
package hec.gfx2d;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

public class G2dPanelProp
{
	public List<G2dPlotProp> plotPropVector = new Vector<>();

	public Color getBackgroundColor()
	{
		return null;
	}
}

// Stand-in for the outside plotting library's legend settings (hec.gfx2d.LegendPanelProp): shown below the plot (position 0), an item per curve.
package hec.gfx2d;

import java.util.Vector;

public class LegendPanelProp
{
	public boolean legendVisible = true;
	public int legendPosition;
	public boolean hasTitleText;
	public boolean hasLeftText;
	public boolean hasRightText;
	public Vector legendItemPropVec = new Vector();
}

// Stand-in for the outside plotting library's viewport row settings (hec.gfx2d.G2dPlotProp).
package hec.gfx2d;

public class G2dPlotProp
{
	/** the viewport's share of the plot's height */
	public int rowweight = 1;
}

// Stand-in for the outside plotting library's legend item settings (hec.gfx2d.G2dLabelDrawProp): no text of its own means the curve's name.
package hec.gfx2d;

public class G2dLabelDrawProp
{
	public String text;
	public int fontSize = 12;
}

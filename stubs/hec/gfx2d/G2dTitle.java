// Stand-in for the outside plotting library's plot title (hec.gfx2d.G2dTitle).
package hec.gfx2d;

public class G2dTitle extends G2dLabel
{
	public G2dTitle(String text)
	{
		super(text);
	}
}

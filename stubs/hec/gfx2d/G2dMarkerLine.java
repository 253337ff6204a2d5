// Stand-in for the outside plotting library's axis marker (hec.gfx2d.G2dMarkerLine).
package hec.gfx2d;

public class G2dMarkerLine
{
	private final G2dMarkerProperties _properties = new G2dMarkerProperties();

	public G2dMarkerProperties getProperties()
	{
		return _properties;
	}
}

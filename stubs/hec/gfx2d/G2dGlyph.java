// Stand-in for the outside plotting library's drawn item (hec.gfx2d.G2dGlyph): the data object it draws.
package hec.gfx2d;

public class G2dGlyph
{
	private final G2dObject _object;

	G2dGlyph(G2dObject object)
	{
		_object = object;
	}

	public G2dObject getG2dObject()
	{
		return _object;
	}
}

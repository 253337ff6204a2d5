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

	/** @return this glyph as the curve it draws, or null when it is no line */
	public G2dLine getLine()
	{
		return this instanceof G2dLine ? (G2dLine) this : null;
	}
}

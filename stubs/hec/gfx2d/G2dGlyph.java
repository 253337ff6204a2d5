// Stand-in for the outside plotting library's drawn curve (hec.gfx2d.G2dGlyph): a data object and its line.
package hec.gfx2d;

public class G2dGlyph
{
	private final G2dObject _object;
	private final G2dLine _line;

	G2dGlyph(G2dObject object, G2dLine line)
	{
		_object = object;
		_line = line;
	}

	public G2dObject getG2dObject()
	{
		return _object;
	}

	public G2dLine getLine()
	{
		return _line;
	}
}

// Stand-in for the outside class hec.gfx2d.Axis: a viewport's scale, known by its name.
package hec.gfx2d;

public class Axis
{
	private final String _name;

	public Axis(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}

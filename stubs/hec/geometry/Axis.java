// Stand-in for the outside geometry library's plot axis (hec.geometry.Axis): its name, label and scale, with tics at a tenth and a fiftieth of the scale.
package hec.geometry;

public class Axis
{
	private final String _name;
	private final String _label;
	private final double _min, _max;

	public Axis(String name, String label, double min, double max)
	{
		_name = name;
		_label = label;
		_min = min;
		_max = max;
	}

	public String getName()
	{
		return _name;
	}

	public String getLabel()
	{
		return _label;
	}

	public double getScaleMin()
	{
		return _min;
	}

	public double getScaleMax()
	{
		return _max;
	}

	/** The whole scale is in view. */
	public double getViewMin()
	{
		return _min;
	}

	public double getViewMax()
	{
		return _max;
	}

	public boolean isReversed()
	{
		return false;
	}

	public boolean isComputingMajorTics()
	{
		return true;
	}

	public boolean isComputingMinorTics()
	{
		return true;
	}

	public double getMajorTic()
	{
		return (_max - _min) / 10;
	}

	public double getMinorTic()
	{
		return (_max - _min) / 50;
	}

	public String getTicColorString()
	{
		return "black";
	}

	public String getTicTextColorString()
	{
		return "black";
	}
}

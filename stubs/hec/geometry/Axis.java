// Stand-in for the outside geometry library's plot axis (hec.geometry.Axis): its name, label and scale, with tics at a tenth and a fiftieth of the scale unless set.
package hec.geometry;

public class Axis
{
	private final String _name;
	private String _label;
	private double _min, _max;
	private boolean _reversed;
	/** Tic intervals set; NaN for the default */
	private double _majorTic = Double.NaN, _minorTic = Double.NaN;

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

	/** Kept only: the scale is drawn upwards. */
	public boolean isReversed()
	{
		return _reversed;
	}

	public void setReversed(boolean reversed)
	{
		_reversed = reversed;
	}

	public void setScaleLimits(double min, double max)
	{
		_min = min;
		_max = max;
	}

	public void setLabel(String label)
	{
		_label = label;
	}

	public void setMajorTicInterval(double interval)
	{
		_majorTic = interval;
	}

	public void setMinorTicInterval(double interval)
	{
		_minorTic = interval;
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
		return Double.isNaN(_majorTic) ? (_max - _min) / 10 : _majorTic;
	}

	public double getMinorTic()
	{
		return Double.isNaN(_minorTic) ? (_max - _min) / 50 : _minorTic;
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

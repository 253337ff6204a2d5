// Stand-in for the outside plotting library's data object (hec.gfx2d.G2dObject): one curve's points.
package hec.gfx2d;

public class G2dObject
{
	/** Curve name shown in the plot's legend. */
	String _name;
	/** X values: minutes for time series, ordinates for paired data. */
	double[] _x;
	double[] _y;
	/** True when the x values are times in minutes. */
	boolean _timeX;

	/** The axis the curve is drawn on. */
	public String getYAxisName()
	{
		return "Y1";
	}

	public G2dObject(String name, double[] x, double[] y, boolean timeX)
	{
		_name = name;
		_x = x;
		_y = y;
		_timeX = timeX;
	}
}

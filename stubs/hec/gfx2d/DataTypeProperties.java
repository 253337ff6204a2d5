// Stand-in for the outside class hec.gfx2d.DataTypeProperties: a data type's axis settings.
package hec.gfx2d;

public class DataTypeProperties
{
	boolean _hasMax, _hasMin, _hasWeight, _reversed;
	double _max, _min, _weight = 1.0;

	public boolean hasDefaultMaxAxisValue() { return _hasMax; }
	public void setHasDefaultMaxAxisValue(boolean b) { _hasMax = b; }
	public double getDefaultMaxAxisValue() { return _max; }
	public void setDefaultMaxAxisValue(double d) { _max = d; }
	public boolean hasDefaultMinAxisValue() { return _hasMin; }
	public void setHasDefaultMinAxisValue(boolean b) { _hasMin = b; }
	public double getDefaultMinAxisValue() { return _min; }
	public void setDefaultMinAxisValue(double d) { _min = d; }
	public boolean hasViewportWeight() { return _hasWeight; }
	public void setHasViewportWeight(boolean b) { _hasWeight = b; }
	public double getViewportWeight() { return _weight; }
	public void setViewportWeight(double d) { _weight = d; }
	public boolean isYAxisReversed() { return _reversed; }
	public void setYAxisReversed(boolean b) { _reversed = b; }
}

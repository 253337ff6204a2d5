package hec.model;

import java.util.Arrays;

/** A curve of x and y values, kept in the order the pairs are added. */
public class PairedValues
{
	double[] _xarray = new double[0];
	double[] _yarray = new double[0];
	int _paramXId = Integer.MIN_VALUE;
	int _paramYId = Integer.MIN_VALUE;
	int _unitSystem;
	String _curveLabel;

	public void addPair(double x, double y)
	{
		// Both arrays grow by one together, so they always have the same length and the x and y at
		// one index form a pair.
		_xarray = Arrays.copyOf(_xarray, _xarray.length + 1);
		_yarray = Arrays.copyOf(_yarray, _yarray.length + 1);
		_xarray[_xarray.length - 1] = x;
		_yarray[_yarray.length - 1] = y;
	}

	public void setParamXId(int id)
	{
		_paramXId = id;
	}

	public void setParamYId(int id)
	{
		_paramYId = id;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public void setCurveLabel(String label)
	{
		_curveLabel = label;
	}
}

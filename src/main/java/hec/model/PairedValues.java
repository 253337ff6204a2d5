package hec.model;

import java.util.Arrays;

/** A curve of x and y values, kept in the order the pairs are added. */
public class PairedValues
{
	double[] _xarray = new double[0];
	double[] _yarray = new double[0];

	public void addPair(double x, double y)
	{
		_xarray = Arrays.copyOf(_xarray, _xarray.length + 1);
		_yarray = Arrays.copyOf(_yarray, _yarray.length + 1);
		_xarray[_xarray.length - 1] = x;
		_yarray[_yarray.length - 1] = y;
	}
}

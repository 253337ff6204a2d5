// Stand-in for the PI-XML time-series library (nl.wldelft): a list of series.
package nl.wldelft.util.timeseries;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesArrays
{
	private final List<TimeSeriesArray> _arrays = new ArrayList<>();

	void add(TimeSeriesArray array)
	{
		_arrays.add(array);
	}

	public int size()
	{
		return _arrays.size();
	}

	public TimeSeriesArray get(int i)
	{
		return _arrays.get(i);
	}
}

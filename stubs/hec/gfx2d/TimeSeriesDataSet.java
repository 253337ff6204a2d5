// Stand-in for the outside plotting library's time-series curve data (hec.gfx2d.TimeSeriesDataSet): the record's values over time, missing values left out.
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

import java.util.Arrays;

public class TimeSeriesDataSet extends G2dObject
{
	public final TimeSeriesContainer _timeSeries;

	public TimeSeriesDataSet(TimeSeriesContainer tsc)
	{
		super(tsc.fullName, times(tsc), values(tsc), true);
		_timeSeries = tsc;
	}

	private static double[] times(TimeSeriesContainer tsc)
	{
		return Arrays.stream(defined(tsc)).mapToDouble(i -> tsc.times[i]).toArray();
	}

	private static double[] values(TimeSeriesContainer tsc)
	{
		return Arrays.stream(defined(tsc)).mapToDouble(i -> tsc.values[i]).toArray();
	}

	private static int[] defined(TimeSeriesContainer tsc)
	{
		return java.util.stream.IntStream.range(0, tsc.values.length).filter(i -> tsc.values[i] != -Float.MAX_VALUE).toArray();
	}

	public TimeSeriesContainer getData()
	{
		return _timeSeries;
	}
}

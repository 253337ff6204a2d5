// Stand-in for the outside math library's hec.hecmath.functions.TimeSeriesFunctions: statistics of
// the defined values of a time series.
package hec.hecmath.functions;

import hec.hecmath.computation.ComputationException;
import hec.io.TimeSeriesContainer;

public final class TimeSeriesFunctions
{
	private static final double UNDEFINED = -3.4028234663852886E38;

	private TimeSeriesFunctions()
	{
	}

	/** The defined values of the series; none throws. */
	private static double[] defined(TimeSeriesContainer tsc) throws ComputationException
	{
		double[] values = tsc == null || tsc.values == null ? new double[0]
			: java.util.Arrays.stream(tsc.values).filter(v -> v != UNDEFINED).toArray();
		if (values.length == 0)
		{
			throw new ComputationException("No defined values in the time series");
		}
		return values;
	}

	public static double max(TimeSeriesContainer tsc) throws ComputationException
	{
		return java.util.Arrays.stream(defined(tsc)).max().getAsDouble();
	}

	public static double min(TimeSeriesContainer tsc) throws ComputationException
	{
		return java.util.Arrays.stream(defined(tsc)).min().getAsDouble();
	}

	public static double sum(TimeSeriesContainer tsc) throws ComputationException
	{
		return java.util.Arrays.stream(defined(tsc)).sum();
	}

	/** The sample standard deviation; one value has none. */
	public static double standardDeviation(TimeSeriesContainer tsc) throws ComputationException
	{
		double[] values = defined(tsc);
		if (values.length < 2)
		{
			throw new ComputationException("A standard deviation needs two values");
		}
		double mean = java.util.Arrays.stream(values).average().getAsDouble();
		double squares = java.util.Arrays.stream(values).map(v -> (v - mean) * (v - mean)).sum();
		return Math.sqrt(squares / (values.length - 1));
	}
}

package hec.hecmath;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

/**
 * A time series held for computation.
 */
public class TimeSeriesMath extends HecMath
{
	public TimeSeriesMath() {}
	public TimeSeriesMath(TimeSeriesContainer tsc) throws HecMathException
	{
		setData(tsc);
	}
	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (dc != null && !(dc instanceof TimeSeriesContainer))
			throw new HecMathException("Not a time series: " + dc.getClass().getName());
		super.setData(dc);
	}
	public TimeSeriesContainer getContainer()
	{
		return (TimeSeriesContainer) _dc;
	}
}

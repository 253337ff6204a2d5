package hec.io;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/**Statistics of a time series' defined values, filled by
 * <i>TimeSeriesContainer.getDataSetStats</i>; a statistic stays undefined where there are no values.
 */
public class TsDataSetStats
{
	/**
	 * getDataSetStats sets the values in place, so a reused object keeps old values where the new
	 * series has none.
	 */
	public String parameter = "";
	public HecDouble lastValue = new HecDouble();
	public HecTime lastValueTime = new HecTime();
	public HecDouble maxValue = new HecDouble();
	public HecTime maxValueTime = new HecTime();
	public HecDouble minValue = new HecDouble();
	public HecTime minValueTime = new HecTime();
	public HecDouble total = new HecDouble();
	public HecDouble average = new HecDouble();
}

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
	/**
	 * Makes a series of one value per interval ("1YEAR", "1MON", "6HOUR", "1DAY", "15MINUTES"),
	 * each interval ending at its boundary moved by offset ("0MINUTES"): the maximum ("MAX"),
	 * minimum ("MIN") or average ("AVE") of the defined values in it.
	 * @param timeOfValue true to put a maximum or minimum at the time it happened, not at the interval end
	 */
	public HecMath transformTimeSeries(String interval, String offset, String function, boolean timeOfValue)
		throws HecMathException
	{
		int[] len = parseInterval(interval);
		int[] off = parseInterval(offset);
		if (off[1] == 0) throw new HecMathException("Offset must be in minutes, hours or days: " + offset);
		int offsetMinutes = off[0] * off[1];
		String fn = function.toUpperCase();
		if (!fn.equals("MAX") && !fn.equals("MIN") && !fn.equals("AVE"))
			throw new HecMathException("Unknown function " + function);
		TimeSeriesContainer in = getContainer();
		java.util.TreeMap<Integer, double[]> groups = new java.util.TreeMap<>();
		for (int i = 0; i < in.numberValues; i++) {
			double v = in.values[i];
			if (v <= -3.0e38) continue;
			int end = intervalEnd(in.times[i] - offsetMinutes, len) + offsetMinutes;
			// {result, time of result, sum, count}
			double[] g = groups.get(end);
			if (g == null) groups.put(end, new double[] { v, in.times[i], v, 1 });
			else {
				if (fn.equals("MAX") ? v > g[0] : fn.equals("MIN") && v < g[0]) {
					g[0] = v;
					g[1] = in.times[i];
				}
				g[2] += v;
				g[3]++;
			}
		}
		TimeSeriesContainer out = new TimeSeriesContainer();
		in.clone(out);
		out.numberValues = groups.size();
		out.times = new int[out.numberValues];
		out.values = new double[out.numberValues];
		out.quality = null;
		out.interval = timeOfValue && !fn.equals("AVE") ? 0 : (len[1] > 0 ? len[0] * len[1] : len[0] * 43200);
		int n = 0;
		for (java.util.Map.Entry<Integer, double[]> e : groups.entrySet()) {
			double[] g = e.getValue();
			out.values[n] = fn.equals("AVE") ? g[2] / g[3] : g[0];
			out.times[n++] = timeOfValue && !fn.equals("AVE") ? (int) g[1] : e.getKey();
		}
		if (n > 0) {
			out.startTime = out.times[0];
			out.endTime = out.times[n - 1];
		}
		if (fn.equals("AVE")) out.type = "PER-AVER";
		return new TimeSeriesMath(out);
	}

	/** @return {count, minutes per unit}; minutes 0 for months (a year counts as 12 months) */
	private static int[] parseInterval(String interval) throws HecMathException
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\s*([A-Za-z]+)").matcher(interval.trim());
		if (!m.matches()) throw new HecMathException("Unknown interval " + interval);
		int count = Integer.parseInt(m.group(1));
		String unit = m.group(2).toUpperCase();
		if (unit.startsWith("MIN")) return new int[] { count, 1 };
		if (unit.startsWith("HOUR")) return new int[] { count, 60 };
		if (unit.startsWith("DAY")) return new int[] { count, 1440 };
		if (unit.startsWith("WEEK")) return new int[] { count, 10080 };
		if (unit.startsWith("MON")) return new int[] { count, 0 };
		if (unit.startsWith("YEAR")) return new int[] { count * 12, 0 };
		throw new HecMathException("Unknown interval " + interval);
	}

	/** @return the end of the interval holding time t: the first boundary at or after t */
	private static int intervalEnd(int t, int[] len)
	{
		if (len[1] > 0) {
			int step = len[0] * len[1];
			return Math.floorDiv(t + step - 1, step) * step;
		}
		hec.heclib.util.HecTime time = new hec.heclib.util.HecTime();
		time.set(t - 1);
		int months = time.year() * 12 + time.month() - 1;
		months = Math.floorDiv(months, len[0]) * len[0] + len[0];
		return hec.heclib.util.HecTime.iymdjl(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1, 1)
			* hec.heclib.util.HecTime.MINUTES_IN_DAY;
	}
}

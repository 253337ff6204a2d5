/*
 * Builds new time series from a held one: snapping or interpolating values onto a regular
 * interval, differencing successive values, or reducing each interval to its maximum, minimum or
 * average. Each operation reads the held container through getContainer and wraps a clone with new
 * times and values in a new TimeSeriesMath. minutes and parseInterval turn interval strings into
 * minute counts, intervalEnd finds interval boundaries, and regular builds the evenly spaced
 * result. setData refuses any container that is not a TimeSeriesContainer.
 */
package hec.hecmath;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.Heclib;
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
	public void setPathname(String pathname)
	{
		getContainer().fullName = pathname;
	}
	public void setUnits(String units)
	{
		getContainer().units = units;
	}
	/**
	 * Moves each value to the nearest time of the regular interval (shifted by offset) that lies
	 * within backward before or forward after it; times with no value are missing.
	 */
	public HecMath snapToRegularInterval(String interval, String offset, String backward, String forward) throws HecMathException
	{
		// A blank tolerance string gives 0 minutes, so on that side only a value already on a grid
		// time snaps.
		int step = minutes(interval), shift = minutes(offset), back = minutes(backward), ahead = minutes(forward);
		TimeSeriesContainer tsc = getContainer();
		int n = tsc.numberValues;
		int[] snapped = new int[n];
		for (int i = 0; i < n; i++) {
			// below is the grid time at or before the value, e.g. step 60, shift 0, time 125 gives
			// 120 and above 180.
			int below = Math.floorDiv(tsc.times[i] - shift, step) * step + shift;
			int above = below == tsc.times[i] ? below : below + step;
			// The backward window is tried first, so it wins even when the later grid time is
			// nearer; Integer.MIN_VALUE marks a value outside both windows, which is dropped.
			snapped[i] = tsc.times[i] - below <= back ? below : (above - tsc.times[i] <= ahead ? above : Integer.MIN_VALUE);
		}
		int first = Integer.MAX_VALUE, last = Integer.MIN_VALUE;
		for (int t : snapped)
			if (t != Integer.MIN_VALUE) {
				first = Math.min(first, t);
				last = Math.max(last, t);
			}
		// If nothing snapped, first stays Integer.MAX_VALUE and is greater than last.
		if (first > last) throw new HecMathException("No values within the snap tolerance of " + interval);
		double[] values = new double[(last - first) / step + 1];
		java.util.Arrays.fill(values, Heclib.UNDEFINED_DOUBLE);
		for (int i = 0; i < n; i++)
			if (snapped[i] != Integer.MIN_VALUE) values[(snapped[i] - first) / step] = tsc.values[i];
		return regular(tsc, first, step, values, null);
	}
	/** Linear interpolation of the values at each time of the regular interval between the first and last values. */
	public HecMath interpolateDataAtRegularInterval(String interval, String offset) throws HecMathException
	{
		int step = minutes(interval), shift = minutes(offset);
		TimeSeriesContainer tsc = getContainer();
		int n = tsc.numberValues;
		if (n < 1) throw new HecMathException("No data to interpolate");
		// Subtracting 1 and adding one step gives the first grid time at or after the first value:
		// time 120 with step 60 stays 120, 121 becomes 180.
		int first = Math.floorDiv(tsc.times[0] - shift - 1, step) * step + shift + step;
		// With no grid time inside the data span the result is an empty series.
		int count = first > tsc.times[n - 1] ? 0 : (tsc.times[n - 1] - first) / step + 1;
		double[] values = new double[count];
		int j = 0;
		for (int k = 0; k < count; k++) {
			int t = first + k * step;
			while (j < n - 1 && tsc.times[j + 1] < t) j++;
			if (tsc.times[j] == t || j == n - 1) values[k] = tsc.times[j] == t ? tsc.values[j] : Heclib.UNDEFINED_DOUBLE;
			else if (tsc.values[j] == Heclib.UNDEFINED_DOUBLE || tsc.values[j + 1] == Heclib.UNDEFINED_DOUBLE) values[k] = Heclib.UNDEFINED_DOUBLE;
			else values[k] = tsc.values[j] + (tsc.values[j + 1] - tsc.values[j]) * (t - tsc.times[j]) / (tsc.times[j + 1] - tsc.times[j]);
		}
		return regular(tsc, first, step, values, null);
	}
	/** Each value less the one before it (the first is missing): cumulative values become increments, of type PER-CUM. */
	public HecMath successiveDifferences() throws HecMathException
	{
		TimeSeriesContainer tsc = getContainer();
		double[] values = new double[tsc.numberValues];
		// Cumulative 5, 8, 12 gives missing, 3, 4; a missing value on either side leaves the
		// difference missing.
		for (int i = 0; i < values.length; i++)
			values[i] = i == 0 || tsc.values[i] == Heclib.UNDEFINED_DOUBLE || tsc.values[i - 1] == Heclib.UNDEFINED_DOUBLE
					? Heclib.UNDEFINED_DOUBLE : tsc.values[i] - tsc.values[i - 1];
		TimeSeriesContainer out = (TimeSeriesContainer) tsc.clone();
		out.values = values;
		out.type = "PER-CUM";
		return new TimeSeriesMath(out);
	}
	private static int minutes(String interval) throws HecMathException
	{
		if (interval == null || interval.trim().isEmpty()) return 0;
		// Standard E parts are looked up first; otherwise a form like "2DAYS" matches the pattern
		// and gives 2 × 1440 = 2880.
		int m = HecTimeSeries.getIntervalFromEPart(interval);
		if (m == 0) {
			java.util.regex.Matcher x = java.util.regex.Pattern.compile("(\\d+)(MIN|HOUR|DAY)[A-Z]*").matcher(interval.trim().toUpperCase());
			if (!x.matches()) throw new HecMathException("Not an interval: " + interval);
			m = Integer.parseInt(x.group(1)) * (x.group(2).equals("MIN") ? 1 : x.group(2).equals("HOUR") ? 60 : 1440);
		}
		return m;
	}
	private static TimeSeriesMath regular(TimeSeriesContainer tsc, int first, int step, double[] values, int[] quality) throws HecMathException
	{
		// The clone keeps the input's other fields; times, values, interval and start and end are
		// then replaced.
		TimeSeriesContainer out = (TimeSeriesContainer) tsc.clone();
		out.numberValues = values.length;
		out.interval = step;
		out.times = new int[values.length];
		for (int k = 0; k < values.length; k++) out.times[k] = first + k * step;
		out.values = values;
		// Both callers pass null, so the result carries no quality flags.
		out.quality = quality;
		if (values.length > 0) {
			out.startTime = out.times[0];
			out.endTime = out.times[values.length - 1];
		}
		// Only a name beginning with "/" is read as a pathname, and its E part becomes the name of
		// the new interval.
		if (out.fullName != null && out.fullName.startsWith("/")) {
			DSSPathname path = new DSSPathname(out.fullName);
			path.setEPart(HecTimeSeries.getEPartFromInterval(step));
			out.fullName = path.pathname();
		}
		return new TimeSeriesMath(out);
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
		// Months and years have no fixed minute count, so they cannot be an offset.
		if (off[1] == 0) throw new HecMathException("Offset must be in minutes, hours or days: " + offset);
		int offsetMinutes = off[0] * off[1];
		String fn = function.toUpperCase();
		if (!fn.equals("MAX") && !fn.equals("MIN") && !fn.equals("AVE"))
			throw new HecMathException("Unknown function " + function);
		TimeSeriesContainer in = getContainer();
		java.util.TreeMap<Integer, double[]> groups = new java.util.TreeMap<>();
		for (int i = 0; i < in.numberValues; i++) {
			double v = in.values[i];
			// Values at or below -3.0e38 count as missing, which covers Heclib.UNDEFINED_DOUBLE.
			if (v <= -3.0e38) continue;
			// Shifting back by the offset, finding the boundary and shifting forward moves every
			// boundary by the offset; a value exactly on a boundary belongs to the interval ending
			// there.
			int end = intervalEnd(in.times[i] - offsetMinutes, len) + offsetMinutes;
			// {result, time of result, sum, count}
			double[] g = groups.get(end);
			if (g == null) groups.put(end, new double[] { v, in.times[i], v, 1 });
			else {
				// For AVE this is false; the comparisons are strict, so on a tie the earliest time
				// is kept.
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
		// Values placed at the time they happened are irregular, so the interval is 0; a month
		// counts as 43200 minutes.
		out.interval = timeOfValue && !fn.equals("AVE") ? 0 : (len[1] > 0 ? len[0] * len[1] : len[0] * 43200);
		int n = 0;
		for (java.util.Map.Entry<Integer, double[]> e : groups.entrySet()) {
			double[] g = e.getValue();
			out.values[n] = fn.equals("AVE") ? g[2] / g[3] : g[0];
			// The TreeMap gives the interval ends in ascending order, so the result is in time
			// order.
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
		// A count, optional spaces and letters, e.g. "15MINUTES" gives {15, 1} and "1YEAR" gives
		// {12, 0}.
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
			// Rounds up to a multiple of step counted from minute 0: t = 4200 with step 1440 gives
			// 4320.
			return Math.floorDiv(t + step - 1, step) * step;
		}
		hec.heclib.util.HecTime time = new hec.heclib.util.HecTime();
		// One minute is taken off so that a time exactly at a month start falls in the month
		// ending there.
		time.set(t - 1);
		int months = time.year() * 12 + time.month() - 1;
		// Months are counted from zero; with len[0] 3, May rounds down to April and 3 are added,
		// so the boundary is the 1st of July.
		months = Math.floorDiv(months, len[0]) * len[0] + len[0];
		return hec.heclib.util.HecTime.iymdjl(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1, 1)
			* hec.heclib.util.HecTime.MINUTES_IN_DAY;
	}
}

package hec.io;

import java.util.Arrays;

/**
 * A time series record: values at times in minutes since 31Dec1899 (see HecTime), a regular
 * interval in minutes (0 for an irregular series), units and data type.
 */
public class TimeSeriesContainer extends DataContainer
{
	public int[] times;
	public double[] values;
	/** a quality flag per value, or null */
	public int[] quality;
	public int numberValues;
	public int startTime;
	public int endTime;
	/** minutes between values; 0 for irregular data */
	public int interval;
	public String units = "";
	/** "INST-VAL", "PER-AVER", "PER-CUM", ... */
	public String type = "";
	/** decimals to print with, -1 if not set */
	public int precision = -1;
	public String timeZoneID;
	public int timeZoneRawOffset;
	/**
	 * 60 seconds, so one unit of times is a minute.
	 */
	public int timeGranularitySeconds = 60;
	public int julianBaseDate;
	public double xOrdinate;
	public double yOrdinate;
	public double zOrdinate;
	public int coordinateSystem;
	public int horizontalDatum;
	public int horizontalUnits;
	public int verticalDatum;
	public int verticalUnits;

	public TimeSeriesContainer() {}
	/** Whether the record store may compress the values when it writes them (the Java store keeps them as they are). */
	private boolean _compressData;
	public void setCompressData(boolean compressData)
	{
		_compressData = compressData;
	}

	/** Copies every field of this container into target (arrays copied, not shared). */
	public void clone(TimeSeriesContainer target)
	{
		// getFields takes only public fields, inherited ones included; the private _compressData
		// is not copied.
		TimeSeriesContainer c = (TimeSeriesContainer) clone();
		for (java.lang.reflect.Field f : TimeSeriesContainer.class.getFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
			try {
				f.set(target, f.get(c));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
	/** Sorts the values into ascending time order. */
	public void makeAscending()
	{
		// Only the first numberValues entries are sorted; times, values and quality must hold at
		// least that many.
		if (times == null) return;
		Integer[] order = new Integer[numberValues];
		for (int i = 0; i < numberValues; i++) order[i] = i;
		// Sorting an Integer[] is stable, so values with equal times keep their order.
		Arrays.sort(order, (a, b) -> Integer.compare(times[a], times[b]));
		int[] t = new int[numberValues];
		double[] v = new double[numberValues];
		int[] q = quality == null ? null : new int[numberValues];
		for (int i = 0; i < numberValues; i++) {
			t[i] = times[order[i]];
			v[i] = values[order[i]];
			if (q != null) q[i] = quality[order[i]];
		}
		// New arrays replace the old ones, and entries beyond numberValues are dropped. Example:
		// times {30, 10, 20} become {10, 20, 30}, startTime 10 and endTime 30.
		times = t;
		values = v;
		quality = q;
		// An empty series leaves startTime and endTime as they were.
		if (numberValues > 0) {
			startTime = t[0];
			endTime = t[numberValues - 1];
		}
	}
	/** Fills stats with the last, largest and smallest defined values and their times, the total and the average. */
	public void getDataSetStats(TsDataSetStats stats)
	{
		// A null parameter becomes "".
		stats.parameter = parameter == null ? "" : parameter;
		int count = 0;
		double total = 0;
		for (int i = 0; i < numberValues; i++) {
			// Undefined values count toward nothing: not min, max, last, total or average.
			if (!new hec.heclib.util.HecDouble(values[i]).isDefined()) continue;
			// The first defined value sets both max and min. Strict comparisons keep the earlier
			// time on ties.
			if (count == 0 || values[i] > stats.maxValue.value()) {
				stats.maxValue.set(values[i]);
				stats.maxValueTime.set(times[i]);
			}
			if (count == 0 || values[i] < stats.minValue.value()) {
				stats.minValue.set(values[i]);
				stats.minValueTime.set(times[i]);
			}
			stats.lastValue.set(values[i]);
			stats.lastValueTime.set(times[i]);
			total += values[i];
			count++;
		}
		// With no defined values, total and average are left untouched. Example: 2, undefined, 4
		// gives total 6, count 2 and average 3.
		if (count > 0) {
			stats.total.set(total);
			stats.average.set(total / count);
		}
	}
}

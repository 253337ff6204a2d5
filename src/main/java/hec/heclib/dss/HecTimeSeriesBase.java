package hec.heclib.dss;

import hec.heclib.util.Heclib;

/**
 * Interval rules of time-series records: E parts and their lengths in minutes.
 */
public class HecTimeSeriesBase
{
	/** @return the interval in minutes of a regular E part ("1HOUR" 60), 0 for irregular ones */
	public static int getIntervalFromEPart(String ePart)
	{
		return Heclib.getIntervalFromEPart(ePart);
	}
	/** @return the E part of a regular interval, or "" if the interval is not a standard one */
	public static String getEPartFromInterval(int intervalMinutes)
	{
		return Heclib.getEPartFromInterval(intervalMinutes, new int[1]);
	}
	/** @return the interval in minutes that most steps between the times have, 0 if none */
	public static int getMostCommonInterval(int[] times)
	{
		java.util.Map<Integer, Integer> count = new java.util.HashMap<>();
		int best = 0, bestCount = 0;
		// Null or fewer than two times give 0. On a tie the step that reached the count first is
		// kept: for 0, 60, 120, 150 the steps are 60, 60 and 30, giving 60.
		for (int i = 1; times != null && i < times.length; i++) {
			int d = times[i] - times[i - 1];
			int c = count.merge(d, 1, Integer::sum);
			if (c > bestCount) {
				best = d;
				bestCount = c;
			}
		}
		return best;
	}
	/**
	 * @return the E part for irregular data at these times: the block the data fill best,
	 *         "IR-DAY" for steps under 15 minutes, "IR-MONTH" under 2 hours, "IR-YEAR" under
	 *         a day, "IR-DECADE" beyond
	 */
	public static String getAppropriateEPart(int[] times)
	{
		// Fewer than two times give no step to measure, so the default block is used.
		if (times == null || times.length < 2) return "IR-MONTH";
		// Mean step over the whole span. Eleven times from 0 to 600 give 60, which is "IR-MONTH".
		double step = (double) (times[times.length - 1] - times[0]) / (times.length - 1);
		if (step < 15) return "IR-DAY";
		if (step < 120) return "IR-MONTH";
		if (step < 1440) return "IR-YEAR";
		return "IR-DECADE";
	}
}

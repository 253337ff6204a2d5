/*
 * Builds daily flow series, filters them into a seasonal DurationPeriod and checks the duration
 * curve that computeAll returns. Values must go through filterTimeSeries before computeAll. The
 * result is a paired data set with values sorted high to low against exceedance percents.
 */
package hec.hecmath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import org.junit.jupiter.api.Test;

class DurationPeriodTest
{
	/** Daily values from 01Jan2001 with the given values. */
	private static TimeSeriesContainer daily(double... values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		HecTime t = new HecTime("01JAN2001", "2400");
		tsc.times = new int[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// Adding 1440 minutes per step gives one value per day.
			tsc.times[i] = t.value() + i * 1440;
		}
		tsc.values = values;
		tsc.numberValues = values.length;
		tsc.units = "CFS";
		tsc.parameter = "FLOW";
		return tsc;
	}

	@Test
	void annualDurationIsSortedDescendingWithWeibullPercents()
	{
		// This period spans the whole year, so every value is kept.
		DurationPeriod period = new DurationPeriod(DurationPeriod.ANNUAL, "01JAN", "31DEC");
		TimeSeriesContainer tsc = daily(5, 1, 9);
		period.filterTimeSeries(tsc);
		PairedDataContainer pdc = period.computeAll();
		// Sorted from high to low, so the largest flow comes first.
		assertArrayEquals(new double[] { 9, 5, 1 }, pdc.yOrdinates[0]);
		// Each percent is rank / (n + 1) * 100. With three values, 1/4, 2/4 and 3/4 give 25, 50
		// and 75.
		assertArrayEquals(new double[] { 25, 50, 75 }, pdc.xOrdinates, 1e-9);
		assertEquals("CFS", pdc.yunits);
	}

	@Test
	void periodAcrossTheNewYearKeepsBothEnds()
	{
		// The start lies later in the year than the end, so the period wraps across the year end.
		DurationPeriod winter = new DurationPeriod("Winter", "01DEC", "02JAN");
		TimeSeriesContainer tsc = daily(1, 2, 3);
		// Moving the third value to mid-year puts it outside the winter period, leaving the first
		// two.
		tsc.times[2] = new HecTime("15JUN2001", "1200").value();
		winter.filterTimeSeries(tsc);
		// The two kept values come back sorted descending.
		assertArrayEquals(new double[] { 2, 1 }, winter.computeAll().yOrdinates[0]);
		// An empty series is refused with false.
		assertFalse(winter.filterTimeSeries(daily()));
	}
}

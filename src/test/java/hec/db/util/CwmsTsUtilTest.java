/*
 * Checks the text CwmsTsUtil builds for request and result summaries, and its log of retrieved
 * series, whose detail grows with the cwms.dbi.message_level system property. Output is caught by
 * a java.util.logging handler on the logger named after this class, which receives LOGGER's
 * records. Each check sets the level property just around the logging call and clears it
 * afterwards.
 */
package hec.db.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.flogger.FluentLogger;

import hec.data.TimeWindowMap;

import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import mil.army.usace.hec.data.timeseries.Quality;
import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.IntervalOffset;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import org.junit.jupiter.api.Test;

class CwmsTsUtilTest
{
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
	private static final long HOUR = 3600_000L;
	/**
	 * Both identifiers are hourly with a zero offset in UTC.
	 */
	private static final TimeSeriesIdentifier FLOW = id("KEYS.Flow.Inst.1Hour.0.raw");
	private static final TimeSeriesIdentifier STAGE = id("KEYS.Stage.Inst.1Hour.0.raw");

	private static TimeSeriesIdentifier id(String tsId)
	{
		return TimeSeriesIdentifierFactory.from(new OfficeId("SWT"), tsId, IntervalOffset.fromSeconds(0),
				ZoneOffset.UTC, true, 6);
	}

	private static String window(long start, long end)
	{
		// Formats a window as the two Date strings joined by a dash, which is the form the
		// summaries below are compared with.
		return new Date(start) + "-" + new Date(end);
	}

	@Test
	void summarisesRequestsAndSeries()
	{
		// The null template in the middle is skipped, leaving two entries.
		String templates = CwmsTsUtil.parseTimeSeriesTemplate(Arrays.asList(
				new TimeSeriesTemplate(FLOW, 0, HOUR), null, new TimeSeriesTemplate(STAGE, HOUR, 2 * HOUR)));
		// The output is wrapped in braces with entries separated by spaces. Splitting only before
		// each KEYS keeps each Date string, which contains spaces, inside its entry. A set is used
		// because the entry order is not checked.
		Set<String> parts = new HashSet<>(Arrays.asList(templates.substring(1, templates.length() - 1).split(" (?=KEYS)")));
		assertEquals(Set.of(FLOW + ":" + window(0, HOUR), STAGE + ":" + window(HOUR, 2 * HOUR)), parts);

		TimeSeries series = new TimeSeries(FLOW, "cfs", new long[] {HOUR, 5 * HOUR}, new double[] {1, 2}, null);
		// A series summarises to its first and last times, so values at hour 1 and hour 5 give the
		// window 1h to 5h.
		assertEquals("{" + FLOW + ":" + window(HOUR, 5 * HOUR) + "}", CwmsTsUtil.parseTimeSeries(List.of(series)));

		TimeWindowMap windows = new TimeWindowMap();
		windows.addTimeWindow(new Date(3 * HOUR), true, new Date(4 * HOUR), true);
		// Windows are listed by start time and separated by ";", whatever order they were added
		// in, so 0-1h comes before 3-4h.
		windows.addTimeWindow(new Date(0), true, new Date(HOUR), false);
		assertEquals("{" + FLOW + ":" + window(0, HOUR) + ";" + window(3 * HOUR, 4 * HOUR) + "}",
				CwmsTsUtil.parseTimeWindowMap(Map.of(FLOW, windows)));
		assertEquals("{}", CwmsTsUtil.parseTimeWindowMap(Map.of()));
	}

	@Test
	void logsMoreDetailAtEachMessageLevel()
	{
		// Builds twelve hourly values 0, 1.5, ..., 16.5. Index 1 gets quality 5, and index 2 is
		// set to -Float.MAX_VALUE, which prints as N/A.
		double[] values = new double[12];
		long[] times = new long[12];
		int[] quality = new int[12];
		for (int i = 0; i < 12; i++)
		{
			values[i] = i * 1.5;
			times[i] = i * HOUR;
			quality[i] = i == 1 ? 5 : 0;
		}
		values[2] = -Float.MAX_VALUE;
		TimeSeries flow = new TimeSeries(FLOW, "cfs", times, values, new Quality(quality));
		TimeSeries stage = new TimeSeries(STAGE, "ft", new long[] {0}, new double[] {3.25}, null);

		// Level 1 gives one summary line: 12 + 1 = 13 values across both series, and 1250 - 1000 =
		// 250 ms.
		assertEquals("2 time series (13 values), retrieve, 250 ms.", logAt("1", List.of(flow, stage)));
		// Level 2 adds each identifier with its units.
		assertEquals("2 time series (13 values), retrieve, 250 ms.\n  " + FLOW + ", Units=cfs\n  " + STAGE
				+ ", Units=ft", logAt("2", List.of(flow, stage)));

		String values4 = logAt("4", List.of(flow));
		// The current time of 1250 ms prints in UTC as 00:00:01.25Z.
		assertTrue(values4.contains("  Current Time:1970-01-01T00:00:01.25Z\n"), values4);
		assertTrue(values4.contains("  1970-01-01T01:00:00Z  1.5  5,\n  1970-01-01T02:00:00Z  N/A  0,\n"), values4);
		// Level 4 stops at index 9 (13.5), while level 5 lists all twelve values, ending at 16.5.
		assertTrue(values4.endsWith("  1970-01-01T09:00:00Z  13.5  0"), values4);
		assertTrue(logAt("5", List.of(flow)).endsWith("  1970-01-01T11:00:00Z  16.5  0"));
		// Level 0 logs nothing.
		assertEquals("", logAt("0", List.of(flow)));

		System.setProperty("cwms.dbi.message_level", "2");
		// The overload taking an Optional and a bare identifier logs zero values when the Optional
		// is empty.
		List<String> lines = capture(() -> CwmsTsUtil.log(LOGGER, 1000, 1005, "retrieve", Optional.empty(), STAGE));
		System.clearProperty("cwms.dbi.message_level");
		assertEquals(List.of("1 time series (0 values), retrieve, 5 ms.\n  " + STAGE), lines);
	}

	private static String logAt(String level, List<TimeSeries> list)
	{
		System.setProperty("cwms.dbi.message_level", level);
		try
		{
			List<String> lines = capture(() -> CwmsTsUtil.log(LOGGER, 1000, 1250, "retrieve", list));
			// Each level must produce a single message, spanning several lines if needed.
			assertFalse(lines.size() > 1);
			return lines.isEmpty() ? "" : lines.get(0);
		}
		finally
		{
			System.clearProperty("cwms.dbi.message_level");
		}
	}

	private static List<String> capture(Runnable logging)
	{
		List<String> messages = new java.util.ArrayList<>();
		// The handler sits on this class's logger, which is where FluentLogger.forEnclosingClass
		// sends LOGGER's records.
		Logger logger = Logger.getLogger(CwmsTsUtilTest.class.getName());
		Handler handler = new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				messages.add(record.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		};
		logger.addHandler(handler);
		try
		{
			logging.run();
		}
		finally
		{
			logger.removeHandler(handler);
		}
		return messages;
	}
}

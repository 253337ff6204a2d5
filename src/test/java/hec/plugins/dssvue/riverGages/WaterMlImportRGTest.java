/*
 * Feeds WaterML text to WaterMlImportRG line by line: parseLines takes the lines, and
 * parseWaterMLData builds time series with pathnames and units from the result. The tests pin the
 * pathname rules and the handling of the no-data value. They also pin end-of-day stamping of
 * midnight times, and check that two values blocks in one timeSeries give two separate series.
 */
package hec.plugins.dssvue.riverGages;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** WaterML values: site name split into A and B parts, variable to C part, agency to F part, no-data values missing. */
class WaterMlImportRGTest
{
	private static Vector<TimeSeriesContainer> parse(String... lines)
	{
		return WaterMlImportRG.parseWaterMLData(WaterMlImportRG.parseLines(List.of(lines)), false);
	}

	@Test
	void valuesBecomeOneSeriesWithItsPathname()
	{
		Vector<TimeSeriesContainer> v = parse("<timeSeries><sourceInfo><siteName>Illinois River near Valley City</siteName>",
				"<siteCode>VCRI2</siteCode><note>Agency:MVR</note></sourceInfo>",
				"<variable><variableCode>QR</variableCode><variableName>Discharge</variableName>",
				"<unit unitsAbbreviation=\"cfs\"/><NoDataValue>-9999</NoDataValue></variable><values>",
				"<value dateTime=\"2024-01-01T06:00:00\">100</value>", "<value dateTime=\"2024-01-01T12:00:00\">-9999</value>",
				"<value dateTime=\"2024-01-01T18:00:00\">120</value></values></timeSeries>");
		assertEquals(1, v.size());
		TimeSeriesContainer tsc = v.get(0);
		// "Illinois River near Valley City" splits at " near " into the A and B parts, uppercased.
		// Discharge becomes FLOW, and the agency note MVR becomes the F part. The D part is blank
		// and the E part is IR-YEAR.
		assertEquals("/ILLINOIS RIVER/VALLEY CITY/FLOW//IR-YEAR/MVR/", tsc.fullName);
		assertEquals("cfs", tsc.units);
		assertEquals("QR", tsc.parameter);
		assertEquals(3, tsc.numberValues);
		assertEquals(new HecTime("01JAN2024", "0600").value(), tsc.times[0]);
		// The -9999 that matches NoDataValue is stored as a missing value, at or below -1e30,
		// rather than as a number.
		assertFalse(tsc.values[1] > -1e30);
		assertEquals(120.0, tsc.values[2]);
	}

	@Test
	void dailyValuesAtMidnightAreEndOfDay()
	{
		TimeSeriesContainer tsc = parse("<timeSeries><sourceInfo><siteName>Gage Creek</siteName></sourceInfo>",
				"<variable><variableName>Gage Height</variableName></variable><values>",
				"<value dateTime=\"2024-01-02T00:00:00\">3.5</value>", "<value dateTime=\"2024-01-03T00:00:00\">3.6</value>",
				"</values></timeSeries>").get(0);
		// 2024-01-02T00:00 is midnight at the start of 2 January, the same instant as 01JAN2024
		// 2400. It is instead stamped 02JAN2024 2400, one day later, so a daily value lands at the
		// end of the day it covers.
		assertEquals(new HecTime("02JAN2024", "2400").value(), tsc.times[0]);
		assertEquals("STAGE", new hec.heclib.dss.DSSPathname(tsc.fullName).cPart());
		// With no " near " in the site name, the whole name becomes the B part.
		assertEquals("GAGE CREEK", new hec.heclib.dss.DSSPathname(tsc.fullName).bPart());
	}

	@Test
	void eachValuesBlockHoldsOnlyItsOwnValuesOneDigitOnesToo()
	{
		Vector<TimeSeriesContainer> v = parse("<timeSeries><sourceInfo><siteName>Gage Creek</siteName></sourceInfo>",
				"<variable><variableName>Gage Height</variableName></variable><values>",
				"<value dateTime=\"2024-01-01T06:00:00\">3.5</value></values>",
				"<variable><variableName>Discharge</variableName></variable><values>",
				"<value dateTime=\"2024-01-01T06:00:00\">7</value>", "<value dateTime=\"2024-01-01T12:00:00\">12</value>",
				"</values></timeSeries>");
		assertEquals(2, v.size());
		// The second series holds only 7 and 12, not the 3.5 of the first block, and the one-digit
		// 7 is read in full.
		assertArrayEquals(new double[] {7, 12}, v.get(1).values);
	}
}

/*
 * Unit checks on NcdcImport3 without the host. They cover which format constant
 * determineFormatType picks for each kind of title line, the column bounds that parseHeaderLine
 * takes from a line of dashes, and how setCsvDate parses a CSV date.
 */
package hec.plugins.dssvue.ncdc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;
import hec.util.FortranField;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class NcdcImport3Test
{
	@Test
	void tellsTheFormatFromTheTitleLine()
	{
		NcdcImport3 ncdc = new NcdcImport3();
		assertEquals(ncdc.Format3240ND, ncdc.determineFormatType("HPD04511101HPCP HI19480701"));
		assertEquals(ncdc.Format3240Delim, ncdc.determineFormatType("COOPID STATION_NAME YEAR MO DA TIME HOUR01 F"));
		assertEquals(ncdc.Format3260Delim, ncdc.determineFormatType("COOPID STATION_NAME YEAR MO DA TIME VALUE F"));
		assertEquals(ncdc.Format3220Delim, ncdc.determineFormatType("coopid station_name year mo da jan f"));
		assertEquals(ncdc.Format3200Delim, ncdc.determineFormatType("COOPID,YEAR,MO,ELEM,DAY01,F"));
		assertEquals(ncdc.FormatGSOD, ncdc.determineFormatType("STN--- WBAN   YEARMODA    TEMP"));
		assertEquals(ncdc.Format_CSV, ncdc.determineFormatType("STATION,NAME,DATE,PRCP"));
		// A title that matches no known format gives -1.
		assertEquals(-1, ncdc.determineFormatType("COOPID STATION_NAME YEAR"));
	}

	@Test
	void takesColumnWidthsFromTheUnderlineAndDatesFromCsv()
	{
		Vector parts = new NcdcImport3().parseHeaderLine("------ ---- -- -");
		int[] bounds = new int[parts.size() * 2];
		for (int i = 0; i < parts.size(); i++)
		{
			bounds[2 * i] = ((FortranField) parts.get(i)).start;
			bounds[2 * i + 1] = ((FortranField) parts.get(i)).end;
		}
		// Each run of dashes becomes one field with 1-based inclusive bounds: six dashes give 1 to
		// 6, then 8 to 11, 13 to 14 and 16 to 16.
		org.junit.jupiter.api.Assertions.assertArrayEquals(new int[] {1, 6, 8, 11, 13, 14, 16, 16}, bounds);
		HecTime time = new HecTime();
		NcdcImport3.setCsvDate(time, "20210301 1330");
		assertEquals(new HecTime("01MAR2021", "1330").value(), time.value());
		NcdcImport3.setCsvDate(time, "2021");
		// A year alone does not set the time, which is then left undefined.
		assertEquals(false, time.isDefined());
	}
}

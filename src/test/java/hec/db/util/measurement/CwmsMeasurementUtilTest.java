/*
 * Checks CwmsMeasurementUtil's conversion between the legacy streamflow measurement bean and the
 * newer Measurement, its XML mapper, and its grouping of measurements by instant. A legacy
 * measurement with every field set is converted to the new form and back. Its XML must then equal
 * the XML of the original, so a field lost in either direction shows up as a difference. Reading
 * XML is checked for instants written in UTC, with an offset, with an offset and a zone, as a bare
 * colon, and as free text.
 */
package hec.db.util.measurement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import hec.db.util.measurement.legacy.LegacyStreamflowMeasurement;

import java.time.Instant;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import mil.army.usace.hec.metadata.measurement.Measurement;
import mil.army.usace.hec.metadata.measurement.MeasurementRef;

import org.junit.jupiter.api.Test;

class CwmsMeasurementUtilTest
{
	private static final Instant NOON = Instant.parse("2024-05-01T17:00:00Z");

	/**
	 * Gives each field of the bean a distinct value; only the number and instant vary between
	 * calls.
	 */
	private static LegacyStreamflowMeasurement legacy(String number, Instant instant)
	{
		LegacyStreamflowMeasurement m = new LegacyStreamflowMeasurement();
		m.setAgency("USGS");
		m.setInstant(instant);
		m.setOfficeId("SWT");
		m.setLocationId("KEYS");
		m.setMeasurementNumber(number);
		m.setFlowUnit("cfs");
		m.setHeightUnit("ft");
		m.setParty("JD");
		m.setTempUnit("F");
		m.setUsed(true);
		m.setWmComments("wading");
		m.setAirTemp(71.0);
		m.setCurrentRating("12.3");
		m.setControlCondition("CLEAR");
		m.setFlowAdjustment("NONE");
		m.setDeltaHeight(0.02);
		m.setDeltaTime(1.5);
		m.setPercentDifference(-3.0);
		m.setRemarks("good");
		m.setShiftUsed(0.15);
		m.setWaterTemp(60.0);
		m.setFlow(1520.0);
		m.setGageHeight(4.32);
		m.setQuality("G");
		return m;
	}

	@Test
	void convertsBothWaysAndWritesAndReadsXml() throws Exception
	{
		Measurement converted = CwmsMeasurementUtil.convertLegacyMeasurementToNew(legacy("101", NOON));
		assertEquals(NOON, converted.getRef().getInstant());
		assertEquals(0.15, converted.getUsgsMeasurement().getShiftUsed());
		assertEquals(1520.0, converted.getStreamflowMeasurement().getFlow());

		XmlMapper mapper = CwmsMeasurementUtil.getXmlMapper();
		String expected = mapper.writeValueAsString(legacy("101", NOON));
		String back = mapper.writeValueAsString(CwmsMeasurementUtil.convertNewMeasurementToLegacy(converted));
		// Comparing the serialised forms checks every field the mapper writes.
		assertEquals(expected, back);
		assertTrue(back.contains("<instant>2024-05-01T17:00:00Z</instant>"), back);
		assertTrue(back.contains("<shiftUsed>0.15</shiftUsed>"), back);

		LegacyStreamflowMeasurement read = mapper.readValue(back, LegacyStreamflowMeasurement.class);
		// Reading the XML back and writing it again must give the same text.
		assertEquals(expected, mapper.writeValueAsString(read));
		String offset = back.replace("2024-05-01T17:00:00Z", "2024-05-01T12:00:00-05:00");
		// 12:00 at -05:00 names the same instant as 17:00Z, and a zone in brackets after the
		// offset gives the same result.
		assertEquals(NOON, mapper.readValue(offset, LegacyStreamflowMeasurement.class).getInstant());
		String zoned = back.replace("2024-05-01T17:00:00Z", "2024-05-01T12:00:00-05:00[America/Chicago]");
		assertEquals(NOON, mapper.readValue(zoned, LegacyStreamflowMeasurement.class).getInstant());
		String colon = back.replace("2024-05-01T17:00:00Z", ":");
		// A bare colon reads as a null instant, while unparseable text fails with
		// JsonMappingException.
		assertNull(mapper.readValue(colon, LegacyStreamflowMeasurement.class).getInstant());
		String bad = back.replace("2024-05-01T17:00:00Z", "May 1st");
		assertThrows(JsonMappingException.class, () -> mapper.readValue(bad, LegacyStreamflowMeasurement.class));
	}

	@Test
	void groupsMeasurementsByInstant() throws Exception
	{
		NavigableMap<MeasurementRef, Measurement> byRef = new TreeMap<>();
		// The rows go in out of time order, and two of them share an instant.
		for (String[] row : new String[][] {{"103", "2024-05-03T00:00:00Z"}, {"101", "2024-05-01T17:00:00Z"},
				{"102", "2024-05-01T17:00:00Z"}})
		{
			Measurement m = CwmsMeasurementUtil.convertLegacyMeasurementToNew(legacy(row[0], Instant.parse(row[1])));
			byRef.put(m.getRef(), m);
		}
		NavigableMap<Instant, List<Measurement>> byInstant = CwmsMeasurementUtil.buildInstantToMeasurementsMap(byRef);
		// Keys come out ascending, with each instant appearing once.
		assertEquals(List.of(NOON, Instant.parse("2024-05-03T00:00:00Z")), List.copyOf(byInstant.keySet()));
		// Both measurements at the shared instant fall in one list, holding 101 and then 102.
		assertEquals(List.of("101", "102"), byInstant.firstEntry().getValue().stream().map(Measurement::getNumber).toList());
	}
}

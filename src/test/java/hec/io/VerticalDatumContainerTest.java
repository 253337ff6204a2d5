/*
 * Checks that a vertical-datum container built from its XML reports its native datum, shifts its
 * elevation by the stated offset when converted to NAVD88 and back, keeps its values through a
 * round trip via toXml, and rejects XML that lacks the datum info or has another root element.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.data.VerticalDatumException;

import org.junit.jupiter.api.Test;

class VerticalDatumContainerTest
{
	/**
	 * The single offset, marked as an estimate, adds 0.5 going from the native NGVD-29 datum to
	 * NAVD88, so the elevation of 100.0 reads 100.5 there.
	 */
	private static final String XML = "<vertical-datum-info unit=\"ft\">"
		+ "<native-datum>NGVD-29</native-datum><elevation>100.0</elevation>"
		+ "<offset estimate=\"true\"><to-datum>NAVD-88</to-datum><value>0.5</value></offset>"
		+ "</vertical-datum-info>";

	@Test
	void convertsBetweenDatumsAndBackThroughXml() throws Exception
	{
		VerticalDatumContainer vdc = new VerticalDatumContainer(XML);
		assertEquals("NGVD29", vdc.getCurrentVerticalDatum());
		vdc.toNAVD88();
		assertEquals(100.5, vdc.elevation, 1e-9);
		vdc.toNGVD29();
		assertEquals(100.0, vdc.elevation, 1e-9);
		vdc.toNAVD88();
		vdc.toNativeVerticalDatum();
		assertEquals(100.0, vdc.elevation, 1e-9);
		// The container is already in its native datum after the call above, so this call returns
		// false.
		assertFalse(vdc.toNativeVerticalDatum());
		VerticalDatumContainer back = new VerticalDatumContainer(vdc.toXml());
		assertEquals(vdc, back);
		assertEquals(0.5, back.getNAVD88Offset(), 1e-9);

		// an unhyphenated datum name keeps the elements after it
		String unhyphenated = XML.replace("NGVD-29", "NGVD29").replace("100.0", "1288.0");
		assertEquals(1288.0, new VerticalDatumContainer(unhyphenated).elevation, 1e-9);
		// without an offset to NAVD88 the elevation stays as it is
		VerticalDatumContainer noOffset = new VerticalDatumContainer(XML.replaceAll("<offset.*</offset>", ""));
		assertThrows(VerticalDatumException.class, noOffset::toNAVD88);
		assertEquals(100.0, noOffset.elevation, 1e-9);
		assertEquals("NGVD29", noOffset.getCurrentVerticalDatum());
	}

	@Test
	void localDatumAndBadInput() throws Exception
	{
		// A plain name instead of XML is taken as a local datum and reported back unchanged.
		VerticalDatumContainer local = new VerticalDatumContainer("Pool");
		assertEquals("Pool", local.getCurrentVerticalDatum());
		assertThrows(VerticalDatumException.class, () -> new VerticalDatumContainer("<vertical-datum-info/>"));
		assertThrows(VerticalDatumException.class, () -> new VerticalDatumContainer("<other/>"));
	}
}

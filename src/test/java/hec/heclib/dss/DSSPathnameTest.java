/*
 * Checks DSSPathname's part handling and its collection checks, plus two HecTimeSeries E-part
 * helpers.
 */
package hec.heclib.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DSSPathnameTest
{
	@Test
	void partsAndCollections()
	{
		// Parts are upper-cased both when read and when the whole pathname is rebuilt.
		DSSPathname p = new DSSPathname("/red river/Gage 1/flow/01JAN2000/1Hour/obs/");
		assertEquals("RED RIVER", p.aPart());
		assertEquals("FLOW", p.cPart());
		assertEquals("01JAN2000", p.getDPart());
		p.setCPart("Flow - peak");
		assertEquals("/RED RIVER/GAGE 1/FLOW - PEAK/01JAN2000/1HOUR/OBS/", p.pathname());
		p.setCollectionSequence(12);
		// A collection sequence of 12 is zero-padded to six digits and placed before the F part as
		// C:000012|.
		assertEquals("C:000012|OBS", p.fPart());
		assertEquals("000012", p.getCollectionSequence());
		assertTrue(DSSPathname.isaCollectionPath(p.pathname()));
		String other = p.pathname().replace("C:000012", "C:000013");
		// Pathnames that differ only in their sequence belong to the same collection.
		assertTrue(DSSPathname.isSameCollection(p.pathname(), other));
		// With the last flag false, an empty D part matches a dated one; with true, the D parts
		// must match.
		assertTrue(DSSPathname.areSamePathnames("/A/B/C/01JAN2000/1DAY/F/", "/A/B/C//1DAY/F/", false));
		assertFalse(DSSPathname.areSamePathnames("/A/B/C/01JAN2000/1DAY/F/", "/A/B/C//1DAY/F/", true));
		// A pathname with fewer than six parts is refused with -1.
		assertEquals(-1, new DSSPathname().setPathname("/A/B/C/"));
		// For these times getAppropriateEPart picks IR-MONTH, and getIntervalFromEPart maps 1HOUR
		// to 60.
		assertEquals("IR-MONTH", HecTimeSeries.getAppropriateEPart(new int[] {0, 60, 120}));
		assertEquals(60, HecTimeSeries.getIntervalFromEPart("1HOUR"));
	}
}

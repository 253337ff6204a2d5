/*
 * Checks that WcdsProperties reads cwms.properties from the user.dir folder, answers lookups from
 * it, and copies its entries into the system properties.
 */
package hec.db.cwms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WcdsPropertiesTest
{
	@Test
	void readsCwmsPropertiesIntoTheSystemProperties(@TempDir Path dir) throws Exception
	{
		Files.writeString(dir.resolve("cwms.properties"),
				"cwms.debug=3\ncwms.convert.unit.and.timezone=false\ncwms.test.office=SWT\n");
		String userDir = System.getProperty("user.dir");
		// user.dir is switched to the temp folder, so cwms.properties is found there. The finally
		// block restores user.dir and clears the copied keys so later tests in the same JVM do not
		// see them.
		System.setProperty("user.dir", dir.toString());
		try
		{
			assertEquals(3, WcdsProperties.getWcdsDebug());
			assertFalse(WcdsProperties.convertUnitsAndTimeZone());
			assertEquals("SWT", WcdsProperties.getProperty("cwms.test.office"));
			assertEquals("SWT", System.getProperty("cwms.test.office"));
			// A key absent from the file returns the given default.
			assertEquals("none", WcdsProperties.getProperty("cwms.test.missing", "none"));
		}
		finally
		{
			System.setProperty("user.dir", userDir);
			System.clearProperty("cwms.debug");
			System.clearProperty("cwms.convert.unit.and.timezone");
			System.clearProperty("cwms.test.office");
		}
	}
}

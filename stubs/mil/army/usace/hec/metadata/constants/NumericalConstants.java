// Stand-in for the outside metadata library's constants: the UTC zone and the test for a real
// (not missing) value.
package mil.army.usace.hec.metadata.constants;

import java.time.ZoneId;
import java.time.ZoneOffset;

public final class NumericalConstants
{
	public static final ZoneId UTC_ZONEID = ZoneOffset.UTC;

	/** The value that stands for a missing one. */
	private static final double MISSING = -Float.MAX_VALUE;

	private NumericalConstants()
	{
	}

	public static boolean isValidValue(double value)
	{
		return Double.isFinite(value) && value != MISSING;
	}
}

package hec.hecmath.computation;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The operators that test a data quality. */
public class QualityTest
{
	private static final String[] NAMES = { "is_missing", "is_valid", "is_rejected", "is_questionable" };

	/** @return the operator names, lower case */
	public static Set<String> getNames()
	{
		// A new set on each call, in the order of NAMES, so changing it leaves later calls
		// unaffected.
		return new LinkedHashSet<String>(Arrays.asList(NAMES));
	}
}

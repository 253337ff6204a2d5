package hec.hecmath.computation;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The operators that combine data qualities. */
public class QualityOperation
{
	private static final String[] NAMES = { "q_and", "q_or" };

	/** @return the operator names, lower case */
	public static Set<String> getNames()
	{
		// A new set on each call, in NAMES order, so callers may alter it.
		return new LinkedHashSet<String>(Arrays.asList(NAMES));
	}
}

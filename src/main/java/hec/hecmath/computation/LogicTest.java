package hec.hecmath.computation;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The operators that join or negate tests. */
public class LogicTest
{
	private static final String[] NAMES = { "and", "or", "not", "xor" };

	/** @return the operator names, lower case */
	public static Set<String> getNames()
	{
		// Gives a new set on each call, iterating in NAMES order, so callers may change it freely.
		return new LinkedHashSet<String>(Arrays.asList(NAMES));
	}
}

package hec.hecmath.computation;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The operators that compare two values. */
public class ValueTest
{
	private static final String[] NAMES = { "<", "<=", ">", ">=", "==", "!=" };

	/** @return the operator names, lower case */
	public static Set<String> getNames()
	{
		// A new set on each call, in NAMES order; "<" comes before "<=".
		return new LinkedHashSet<String>(Arrays.asList(NAMES));
	}
}

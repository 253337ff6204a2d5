package hec.hecmath.computation;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** The arithmetic operators of an expression. */
public class MathOperation
{
	/**
	 * Every name is one character long, so no name is the start of another.
	 */
	private static final String[] NAMES = { "+", "-", "*", "/", "^", "%" };

	/** @return the operator names, lower case */
	public static Set<String> getNames()
	{
		// A new set on each call, in the order listed above; changes to it never reach NAMES.
		return new LinkedHashSet<String>(Arrays.asList(NAMES));
	}
}

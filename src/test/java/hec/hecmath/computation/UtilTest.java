/*
 * Tests the expression helpers: spacing out operators and brackets, matching a bracket in either
 * direction with errors for bad input, and a Value that must be set before it can evaluate.
 */
package hec.hecmath.computation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class UtilTest
{
	@Test
	void expandsOperatorsAndMatchesBrackets() throws Exception
	{
		// the longer "<=" is split out before "<", and words stay whole
		assertEquals("a <= b and ( c > d )", Util.expandExpression("a<=b and(c>d)"));
		// Square brackets are split out and spaced like round ones.
		assertEquals("x <= [ y ]", Util.expandExpression("x<=[y]"));
		String expr = "(a[b{c}]d)";
		// In "(a[b{c}]d)" the opener at 0 pairs with the closer at 9. Starting from the ']' at 7,
		// the search runs backward to its '[' at 2.
		assertEquals(9, Util.matchBracket(expr, 0));
		assertEquals(2, Util.matchBracket(expr, 7));
		// Brackets of different kinds do not pair and throw.
		assertThrows(ComputationException.class, () -> Util.matchBracket("(a]", 0));
		// A closer with no opener fails the balance check.
		assertThrows(ComputationException.class, () -> Util.validateBalancedBrackets("a)"));
		// A start position that is not a bracket also throws.
		assertThrows(ComputationException.class, () -> Util.matchBracket("abc", 1));
	}

	@Test
	void valueIsSetBeforeItEvaluates() throws Exception
	{
		Value value = new Value();
		// A Value with nothing set throws instead of returning a default.
		assertThrows(ComputationException.class, value::evaluate);
		value.setValue("2.5");
		// A numeric string is parsed to its double value.
		assertEquals(2.5, value.evaluate());
		value.setAllowDenormal(false);
		value.setValue(Double.NaN);
		// With denormals disallowed, NaN evaluates to this fixed large negative value instead of
		// NaN.
		assertEquals(-3.4028234663852886E38, value.evaluate());
	}
}

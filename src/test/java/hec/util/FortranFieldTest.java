/*
 * Checks fixed-format field cutting and the fill for columns the line doesn't reach.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class FortranFieldTest
{
	@Test
	void cutsOneBasedInclusiveColumnsTrimmedAndFillsAbsentOnes()
	{
		FortranField[] fields = {new FortranField(1, 2), new FortranField(3, 6), new FortranField(7, 9), new FortranField(12, 14)};
		// Columns 3 to 6 hold " 12 ", trimmed to "12"; the x at column 11 falls in no field.
		assertArrayEquals(new String[] {"QR", "12", "", ""}, FortranField.parseFixedFormat("QR 12     x", fields));
		assertArrayEquals(new String[] {"QR", "12", "-", "-"}, FortranField.parseFixedFormat("QR 12", fields, "-"));
	}
}

/*
 * Holds a text record for computation: setData refuses any container that is not a TextContainer,
 * though null is accepted.
 */
package hec.hecmath;

import hec.io.DataContainer;
import hec.io.TextContainer;

/**
 * A text record held for computation.
 */
public class TextMath extends HecMath
{
	public TextMath() {}
	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (dc != null && !(dc instanceof TextContainer))
			throw new HecMathException("Not a text record: " + dc.getClass().getName());
		super.setData(dc);
	}
}

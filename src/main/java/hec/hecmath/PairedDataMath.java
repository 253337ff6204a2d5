package hec.hecmath;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

/**
 * A paired data record held for computation.
 */
public class PairedDataMath extends HecMath
{
	public PairedDataMath() {}
	public PairedDataMath(PairedDataContainer pdc) throws HecMathException
	{
		setData(pdc);
	}
	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (dc != null && !(dc instanceof PairedDataContainer))
			throw new HecMathException("Not paired data: " + dc.getClass().getName());
		super.setData(dc);
	}
}

// Stand-in for the outside plotting library's curve data read from a DSS record (hec.gfx2d.SimpleDSSData).
package hec.gfx2d;

import hec.io.DSSIdentifier;

public class SimpleDSSData extends G2dObject
{
	private final DSSIdentifier _id;

	public SimpleDSSData(DSSIdentifier id, double[] x, double[] y, boolean timeX)
	{
		super(id.getDSSPath(), x, y, timeX);
		_id = id;
	}

	public DSSIdentifier getDSSIdentifer()
	{
		return _id;
	}
}

// Stand-in for the outside grid library's GridData: a grid's values with its GridInfo, kept as a record by the record store.
package hec.heclib.grid;

import hec.io.DataContainer;

/**
 * The values of a grid, row by row from the lower-left cell, with its description. As a
 * DataContainer it is kept by the record store under its pathname; the record type is the grid type.
 */
public class GridData extends DataContainer
{
	public static final float UNDEFINED = -3.4028235E38f;

	public GridInfo gridInfo;
	public float[] data;

	public GridData() {}

	public void initGridInfo(GridInfo info)
	{
		gridInfo = info;
	}
	public GridInfo getGridInfo()
	{
		return gridInfo;
	}
	public float[] getData()
	{
		return data;
	}
	public void setData(float[] values)
	{
		data = values;
	}
	/** Keeps the largest, smallest and mean of the defined values in the grid info. */
	public void updateStatistics()
	{
		float max = UNDEFINED, min = UNDEFINED;
		double sum = 0;
		int n = 0;
		for (float v : data) {
			if (v <= UNDEFINED) continue;
			max = n == 0 ? v : Math.max(max, v);
			min = n == 0 ? v : Math.min(min, v);
			sum += v;
			n++;
		}
		gridInfo._maxValue = max;
		gridInfo._minValue = min;
		gridInfo._meanValue = n == 0 ? UNDEFINED : (float) (sum / n);
	}
}

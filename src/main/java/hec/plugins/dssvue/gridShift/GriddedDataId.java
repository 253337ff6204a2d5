/*
 * Holds one selected grid record: its pathname, grid info and grid data.
 */
package hec.plugins.dssvue.gridShift;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

public class GriddedDataId {
	public String pathname;
	public GridInfo gridInfo;
	public GridData gridData;
}

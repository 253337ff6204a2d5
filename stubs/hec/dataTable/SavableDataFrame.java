// Stand-in for the outside data table library's (hec.dataTable) interface of windows that save data records.
package hec.dataTable;

import hec.io.DataContainer;

import java.util.Vector;

public interface SavableDataFrame
{
	boolean save(DataContainer dataContainer);
	boolean saveAs(DataContainer dataContainer);
	int save(Vector dataContainers);
	boolean saveAs(Vector dataContainers);
}

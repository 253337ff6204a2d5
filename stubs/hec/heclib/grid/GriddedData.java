// Stand-in for the outside grid library's GriddedData: stores grid records in a DSS file through the record store.
package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataManager;
import hec.heclib.util.HecTime;

/**
 * Writes a grid as one record "/A/B/C/start/end/F/", the D and E parts being the start and end of
 * its time window ("01JAN2000:1100").
 */
public class GriddedData extends DssDataManager
{
	private final DSSPathname _pathname = new DSSPathname("///////");

	public GriddedData() {}

	public void setGriddedPathnameParts(String aPart, String bPart, String cPart, String fPart)
	{
		_pathname.setAPart(aPart);
		_pathname.setBPart(bPart);
		_pathname.setCPart(cPart);
		_pathname.setFPart(fPart);
	}
	public void setPathname(String pathname)
	{
		_pathname.setPathname(pathname);
	}
	/** @param parts the A, B, C and F parts separated by commas */
	public void setPathnameParts(String parts)
	{
		String[] p = (parts + ",,,").split(",", -1);
		setGriddedPathnameParts(p[0].trim(), p[1].trim(), p[2].trim(), p[3].trim());
	}
	/** Names a grid of one instant: the D part is the time, the E part empty. */
	public void setGridTime(HecTime time)
	{
		_pathname.setDPart(time.date(104) + ":" + time.getTime(false));
		_pathname.setEPart("");
	}
	public void setGriddedTimeWindow(HecTime startTime, HecTime endTime)
	{
		_pathname.setDPart(startTime.date(104) + ":" + startTime.getTime(false));
		_pathname.setEPart(endTime.date(104) + ":" + endTime.getTime(false));
	}
	/** @return 0, or -1 if the record could not be written */
	public int storeGriddedData(GridInfo info, GridData grid)
	{
		GridData record = (GridData) grid.clone();
		record.gridInfo = info;
		record.fullName = _pathname.pathname();
		return writeData(record);
	}
}

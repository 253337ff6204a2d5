// Stand-in for the data viewer host's record reference (hec.dssgui, outside code): a pathname in a DSS file with an optional time window.
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;

import java.util.Vector;

public class DataReference implements Cloneable, hec.heclib.dss.IDataReference
{
	private int _gmtOffset;
	private String _pathname;
	private String _filename;
	private HecTime _start = new HecTime();
	private HecTime _end = new HecTime();

	public DataReference(String pathname, String filename)
	{
		_pathname = pathname;
		_filename = filename;
	}
	public String getPathname()
	{
		return _pathname;
	}
	public String getPath()
	{
		return _pathname;
	}
	/** @return the pathname without its D part, the name of the whole series */
	public String getNominalPathname()
	{
		DSSPathname p = new DSSPathname(_pathname);
		p.setDPart("");
		return p.pathname();
	}
	public DSSPathname getDSSPathname()
	{
		return new DSSPathname(_pathname);
	}
	public String getFilename()
	{
		return _filename;
	}
	/** @return the pathnames this reference stands for (one) */
	public Vector<String> getPathnameList()
	{
		Vector<String> v = new Vector<>();
		v.add(_pathname);
		return v;
	}
	public String pathname(int index)
	{
		return getPathnameList().get(index);
	}
	/** @param timeWindow "01JAN2000 0100, 31JAN2000 2400"; an unreadable window clears it */
	public void setTimeWindow(String timeWindow)
	{
		if (HecTime.getTimeWindow(timeWindow, _start, _end) != 0) {
			_start.setUndefined();
			_end.setUndefined();
		}
	}
	public void setTimeWindow(HecTime start, HecTime end)
	{
		_start = new HecTime(start);
		_end = new HecTime(end);
	}
	public void getTimeWindow(HecTime start, HecTime end)
	{
		start.set(_start);
		end.set(_end);
	}
	@Override
	public Object clone()
	{
		DataReference r = new DataReference(_pathname, _filename);
		r.setTimeWindow(_start, _end);
		return r;
	}
	@Override
	public String toString()
	{
		return _pathname;
	}

	/** Offset from GMT, in hours, of the times of the data this reference names; 0 when not set. */
	public int getGmtOffset()
	{
		return _gmtOffset;
	}
}

// Stand-in for the data viewer host's group of record references (hec.dssgui.Group): a name, a time window and its references.
package hec.dssgui;

import java.util.Vector;

public class Group
{
	private final String _name;
	private final String _timeWindow;
	private final Vector _list;

	/** @param timeWindow "01JAN2000 0100, 31JAN2000 2400", or null for the whole records */
	public Group(String name, String timeWindow, Vector references)
	{
		_name = name;
		_timeWindow = timeWindow;
		_list = references;
	}
	/** the DataReferences */
	public java.util.Vector getList()
	{
		return _list;
	}
	public java.lang.String getName()
	{
		return _name;
	}
	public java.lang.String getTimeWindow()
	{
		return _timeWindow;
	}
}

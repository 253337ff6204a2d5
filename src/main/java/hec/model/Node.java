package hec.model;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**A named location kept by a <i>Manager</i>, read from and written to the manager's file
 * as "Node key=value" lines.
 */
public class Node
{
	protected Manager _manager;
	protected int _index;
	/**
	 * Starts empty, so writeData never writes "null" for an unnamed node.
	 */
	protected String _name = "";

	public Node(Manager manager, int index)
	{
		_manager = manager;
		_index = index;
	}
	public String getName()
	{
		return _name;
	}
	public void setName(String name)
	{
		_name = name;
	}
	public int getIndex()
	{
		return _index;
	}
	public Object getFieldObject(Field fld)
	{
		return null;
	}
	public boolean setFieldObject(Field fld, Object fobj)
	{
		return false;
	}
	public boolean readData(java.io.BufferedReader input)
	{
		return true;
	}
	/**Reads the keys that every node has.
	 */
	public void assignParameter(String type, String param)
	{
		// Keys other than these two are ignored here.
		if (type.equals("Node Name"))
		{
			_name = param;
		}
		else if (type.equals("Node Index"))
		{
			// The current index is passed as the fallback for a value that does not parse.
			_index = RMAIO.parseInt(param, _index);
		}
	}
	/**Writes the keys that every node has and ends the node section.
	 */
	public boolean writeData(BufferedWriter out)
	{
		try
		{
			out.write("Node Name=" + _name);
			out.newLine();
			out.write("Node Index=" + _index);
			out.newLine();
			// "Node End" closes the section, so any keys of a node's own must be written before
			// this is called.
			out.write("Node End");
			out.newLine();
			return true;
		}
		catch (IOException e)
		{
			// A write error gives false; lines written before it stay in the stream.
			return false;
		}
	}
	public int getStreamIndex()
	{
		return 0;
	}
	public double getStreamStation()
	{
		return 0;
	}
}

// Stand-in for the outside class hec.gfx2d.DataType: a named default plot style (its lines and axis settings) for a parameter and DSS type.
package hec.gfx2d;

import java.util.Vector;

public class DataType implements Comparable<DataType>
{
	private String _name, _parameter, _dssType;
	private Vector _lines = new Vector();
	private DataTypeProperties _properties = new DataTypeProperties();
	private int _fileLocation = 1;
	private boolean _modified;

	public DataType(String name, String parameter, String dssType)
	{
		_name = name;
		_parameter = parameter;
		_dssType = dssType;
	}

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public String getParameter() { return _parameter; }
	public void setParameter(String parameter) { _parameter = parameter; }
	public String getDSSType() { return _dssType; }
	public void setDSSType(String dssType) { _dssType = dssType; }
	public Vector getG2dLinesList() { return _lines; }
	public void addG2dLineProperties(G2dLineProperties props) { _lines.add(props); }
	public DataTypeProperties getProperties() { return _properties; }
	public void setProperties(DataTypeProperties properties) { _properties = properties; }
	/** 1 user, 2 watershed, 3 all: where the style was read from. */
	public int getFileLocation() { return _fileLocation; }
	public void setFileLocation(int location) { _fileLocation = location; }
	public boolean isModified() { return _modified; }
	public void setModified(boolean modified) { _modified = modified; }

	public int compareTo(DataType o)
	{
		return String.valueOf(_name).compareToIgnoreCase(String.valueOf(o._name));
	}
	public String toString()
	{
		return _name;
	}
}

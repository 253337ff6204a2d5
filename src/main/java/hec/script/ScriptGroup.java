/*
 * Holds a group's name and description and sorts groups by name in case-sensitive String order. A
 * null name is stored as empty, so comparison never meets a null name.
 */
package hec.script;

/**
 * A named group of script buttons, ordered by name.
 */
public class ScriptGroup implements Comparable
{
	private String _name = "";
	private String _description = "";

	public ScriptGroup(String name, String description)
	{
		_name = (name == null) ? "" : name;
		_description = description;
	}
	public ScriptGroup()
	{
	}
	public int compareTo(Object other)
	{
		// Casts the argument, so comparing with anything but a ScriptGroup throws
		// ClassCastException.
		return _name.compareTo(((ScriptGroup)other).getName());
	}
	public String getName()
	{
		return _name;
	}
	public String getDescription()
	{
		return _description;
	}
	public String toString()
	{
		return _name;
	}
}

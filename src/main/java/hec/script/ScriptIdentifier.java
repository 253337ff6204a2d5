/*
 * Carries one script's naming and display settings as plain mutable fields. The ten-argument and
 * copying constructors delegate to the eight-argument one and then set the remaining fields.
 * Several setters accept an Object and store its string form. toString and compareTo both rest on
 * the displayed name, falling back to the internal name.
 */
package hec.script;

import java.io.Serializable;

/**
 * Names a script: the name shown to the user, its internal name, description, file, the script
 * tree path it belongs to (module path) and how it is displayed. Ordered by displayed name.
 */
public class ScriptIdentifier implements Comparable, Serializable
{
	private String _userDisplayedName;
	private String _name;
	private String _description = "";
	private String _fileName;
	private String _modulePath;
	/**
	 * Declared as Object, though the setter and the ten-argument constructor take a String.
	 */
	private Object _scriptId;
	private boolean _displayedInMenu;
	private boolean _displayedToUser;
	private boolean _displayedInSelector;
	private boolean _fileNameOverridden;
	private String _backgroundColorStr;
	private String _groupName;
	private String _iconName;
	/**
	 * Set only through setModified; no constructor copies it, so a copy starts unmodified.
	 */
	private boolean _modified;

	public ScriptIdentifier(String userDisplayedName, String name, String description, String fileName,
		String modulePath, String scriptId, boolean displayedInMenu, boolean displayedToUser,
		boolean displayedInSelector, boolean fileNameOverridden)
	{
		// Fills the eight shared fields, then sets the selector and file-override flags, which the
		// eight-argument form leaves false.
		this(userDisplayedName, name, description, fileName, modulePath, (Object)scriptId,
			displayedInMenu, displayedToUser);
		_displayedInSelector = displayedInSelector;
		_fileNameOverridden = fileNameOverridden;
	}
	public ScriptIdentifier(ScriptIdentifier sid)
	{
		// Copies every field except _modified; the script id object is shared with the source, not
		// duplicated.
		this(sid._userDisplayedName, sid._name, sid._description, sid._fileName, sid._modulePath,
			sid._scriptId, sid._displayedInMenu, sid._displayedToUser);
		_displayedInSelector = sid._displayedInSelector;
		_fileNameOverridden = sid._fileNameOverridden;
		_backgroundColorStr = sid._backgroundColorStr;
		_groupName = sid._groupName;
		_iconName = sid._iconName;
	}
	public ScriptIdentifier(String userDisplayedName, String name, String description, String fileName,
		String modulePath, Object scriptId, boolean displayedInMenu, boolean displayedToUser)
	{
		_userDisplayedName = userDisplayedName;
		_name = name;
		// Goes through the setter so a null description becomes "", which keeps getDescription
		// from returning null.
		setDescription(description);
		_fileName = fileName;
		_modulePath = modulePath;
		_scriptId = scriptId;
		_displayedInMenu = displayedInMenu;
		_displayedToUser = displayedToUser;
	}
	public ScriptIdentifier()
	{
	}
	public int compareTo(Object other)
	{
		// Compares the display strings of both sides, ignoring case, so "Flow" and "flow" compare
		// equal. String.valueOf turns a null toString into "null", so an identifier with neither
		// name sorts as that text.
		return String.valueOf(toString()).compareToIgnoreCase(String.valueOf(other));
	}
	public Object getBackgroundColorStr()
	{
		return _backgroundColorStr;
	}
	public String getDescription()
	{
		return _description;
	}
	public boolean getFileNameOverridden()
	{
		return _fileNameOverridden;
	}
	public String getFileName()
	{
		return _fileName;
	}
	public String getGroupName()
	{
		return _groupName;
	}
	/** The description as HTML for a tool tip, one line per description line. */
	public String getHtmlDescription()
	{
		// An empty description gives null rather than an empty html string.
		if (_description == null || _description.length() == 0)
		{
			return null;
		}
		// The & is escaped first so the entities added afterwards are not escaped again: "a<b &
		// c\nd" gives "<html>a&lt;b &amp; c<br>d</html>", whereas escaping < first would turn &lt;
		// into &amp;lt;.
		return "<html>" + _description.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
	}
	public Object getIconName()
	{
		return _iconName;
	}
	public String getModulePath()
	{
		return _modulePath;
	}
	public String getName()
	{
		return _name;
	}
	public Object getScriptId()
	{
		return _scriptId;
	}
	public String getUserDisplayedName()
	{
		return _userDisplayedName;
	}
	public boolean isDisplayedInMenu()
	{
		return _displayedInMenu;
	}
	public boolean isDisplayedInSelector()
	{
		return _displayedInSelector;
	}
	public boolean isDisplayedToUser()
	{
		return _displayedToUser;
	}
	public boolean isModified()
	{
		return _modified;
	}
	public void setBackgroundColorStr(Object color)
	{
		// Stores the value's toString; null stays null.
		_backgroundColorStr = (color == null) ? null : color.toString();
	}
	public void setDescription(String description)
	{
		_description = (description == null) ? "" : description;
	}
	public void setDisplayedInMenu(boolean b)
	{
		_displayedInMenu = b;
	}
	public void setDisplayedInSelector(boolean b)
	{
		_displayedInSelector = b;
	}
	public void setDisplayedToUser(boolean b)
	{
		_displayedToUser = b;
	}
	public void setFileNameOverridden(boolean b)
	{
		_fileNameOverridden = b;
	}
	public void setFileName(Object fileName)
	{
		// Same as the String overload for a String argument, and stores any other object's
		// toString.
		_fileName = (fileName == null) ? null : fileName.toString();
	}
	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}
	public void setGroupName(Object groupName)
	{
		_groupName = (groupName == null) ? null : groupName.toString();
	}
	public void setGroupName(String groupName)
	{
		_groupName = groupName;
	}
	public void setIconName(Object iconName)
	{
		_iconName = (iconName == null) ? null : iconName.toString();
	}
	public void setIconName(String iconName)
	{
		_iconName = iconName;
	}
	public void setModified(boolean b)
	{
		_modified = b;
	}
	public void setModulePath(String modulePath)
	{
		_modulePath = modulePath;
	}
	public void setName(String name)
	{
		_name = name;
	}
	public void setScriptId(String scriptId)
	{
		_scriptId = scriptId;
	}
	public void setUserDisplayedName(Object name)
	{
		_userDisplayedName = (name == null) ? null : name.toString();
	}
	public void setUserDisplayedName(String name)
	{
		_userDisplayedName = name;
	}
	public String toString()
	{
		// Returns null when both the displayed and the internal name are null.
		return (_userDisplayedName != null) ? _userDisplayedName : _name;
	}
}

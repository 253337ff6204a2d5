package hec.io;

import java.io.File;
import java.io.Serializable;

/**
 * Names a file of a workspace: its path, the name and description shown for it, the class of the
 * object kept in it, and the open file once there is one.
 */
public class Identifier implements Serializable, Comparable<Identifier>
{
	private String _path;
	private String _name;
	private String _description;
	private String _className;
	private HecFile _file;
	/** Set by a caller when the path names a directory that may not exist yet. */
	public boolean _directory;

	public Identifier()
	{
	}

	public Identifier(String path)
	{
		_path = path;
	}

	public Identifier(String path, HecFileImpl file)
	{
		_path = path;
		_file = file;
	}

	public Identifier(Identifier id)
	{
		copy(id);
	}

	/**
	 * The file object is shared, not copied. _directory is not copied and keeps this object's own
	 * value.
	 */
	public void copy(Identifier id)
	{
		_path = id._path;
		_name = id._name;
		_description = id._description;
		_className = id._className;
		_file = id._file;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	/** The name given, else the file name of the path. */
	public String getName()
	{
		if (_name == null && _path != null)
		{
			// Worked out each call and not stored. Example: path "a/b/run.txt" gives "run.txt".
			return new File(_path).getName();
		}
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public void setName(Object name)
	{
		setName(name == null ? null : name.toString());
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public void setDescription(Object description)
	{
		setDescription(description == null ? null : description.toString());
	}

	public void setClassName(String className)
	{
		_className = className;
	}

	public HecFile getFile()
	{
		return _file;
	}

	public void setFile(HecFile file)
	{
		_file = file;
	}

	public void setFile(Object file)
	{
		// Anything that is not a HecFile throws ClassCastException.
		_file = (HecFile) file;
	}

	/** Takes the path and name of the local file. */
	public void initToFile(File file)
	{
		_path = file.getPath();
		_name = file.getName();
	}

	public boolean isDirectory()
	{
		// True when the flag is set, even if nothing exists at the path yet.
		return _directory || _path != null && new File(_path).isDirectory();
	}

	public boolean isReadOnly()
	{
		// A path that does not exist counts as not read-only.
		return _path != null && new File(_path).exists() && !new File(_path).canWrite();
	}

	/** Length in bytes of the local file. */
	public long length()
	{
		// 0 when there is no path; File.length also gives 0 for a file that does not exist.
		return _path == null ? 0L : new File(_path).length();
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/** Identifiers sort by name (lists of workspaces and files are sorted so). */
	@Override
	public int compareTo(Identifier other)
	{
		// String.valueOf turns a missing name into "null", which sorts as that word. Case is
		// ignored.
		return String.valueOf(getName()).compareToIgnoreCase(String.valueOf(other.getName()));
	}
}

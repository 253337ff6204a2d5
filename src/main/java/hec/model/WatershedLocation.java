package hec.model;

/** A named place where watersheds are kept: its name and its directory (kept as its description). */
public class WatershedLocation implements java.io.Serializable
{
	/**
	 * Both fields are fixed at construction.
	 */
	private final String _name;
	private final String _directory;

	public WatershedLocation(String name, String directory)
	{
		_name = name;
		_directory = directory;
	}
	/**
	 * The description is the directory itself.
	 */
	public String getDescription()
	{
		return _directory;
	}
	public String getDirectory()
	{
		return _directory;
	}
	public String getName()
	{
		return _name;
	}
	@Override
	public String toString()
	{
		return _name;
	}
}

package hec.model;

/** What a workspace export is to do: the name and folder of the copy, and whether an existing copy may be replaced. */
public class WkspExportOptions implements java.io.Serializable
{
	private String _wkspName;
	private String _wkspDirectory;
	/**
	 * false until set, so an existing copy is replaced only when asked.
	 */
	private boolean _existingOk;

	public void setExistingOk(boolean existingOk)
	{
		_existingOk = existingOk;
	}
	public boolean isExistingOk()
	{
		return _existingOk;
	}
	public void setWkspDirectory(String wkspDirectory)
	{
		_wkspDirectory = wkspDirectory;
	}
	public String getWkspDirectory()
	{
		return _wkspDirectory;
	}
	public void setWkspName(String wkspName)
	{
		_wkspName = wkspName;
	}
	public String getWkspName()
	{
		return _wkspName;
	}
}

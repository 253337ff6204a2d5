package hec.io;

/** Names the dBASE file of a DBFDataStorage, relative to the workspace, from the objects' class. */
public class DBFFileNameFactory
{
	/** "pkg.Cls" gives "Cls" (the storage adds ".dbf"); null when there is no class name. */
	public static String getFileNameforClass(String clsType)
	{
		if (clsType == null || clsType.trim().length() == 0)
		{
			return null;
		}
		// Without a dot, lastIndexOf is -1 and the whole name is returned unchanged.
		return clsType.substring(clsType.lastIndexOf('.') + 1);
	}
}

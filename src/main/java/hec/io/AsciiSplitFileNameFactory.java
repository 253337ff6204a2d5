package hec.io;

/** Names the index file of a split-file storage, relative to the workspace, from the objects' class. */
public class AsciiSplitFileNameFactory
{
	/** "pkg.Cls" gives "Cls.dat"; null when there is no class name. */
	public static String getFileNameforClass(String clsType)
	{
		if (clsType == null || clsType.trim().length() == 0)
		{
			return null;
		}
		// Without a dot, lastIndexOf gives -1 and the whole name is kept: "Cls" gives "Cls.dat".
		return clsType.substring(clsType.lastIndexOf('.') + 1) + ".dat";
	}
}

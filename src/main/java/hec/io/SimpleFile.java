package hec.io;

/** A HecFile on a file of the local disk. */
public class SimpleFile extends HecFileImpl
{
	public SimpleFile(String path)
	{
		super(new FilePath(path));
	}
}

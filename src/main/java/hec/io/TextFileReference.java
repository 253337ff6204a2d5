package hec.io;

/** A reference to a text file that an object keeps instead of the file's text. */
public class TextFileReference
{
	/**
	 * Package-private, so other hec.io classes reach it directly.
	 */
	String _filePath;
}

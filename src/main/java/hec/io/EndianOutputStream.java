package hec.io;

/** A data output stream over a file or over a remote file's byte buffer, counterpart of EndianInputStream. */
public class EndianOutputStream extends java.io.DataOutputStream
{
	public EndianOutputStream(java.io.OutputStream out)
	{
		// Writes in DataOutputStream's order, most significant byte first.
		super(out);
	}
}

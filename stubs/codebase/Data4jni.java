// Stand-in for the outside class codebase.Data4jni (CodeBase dBASE engine, JNI): a dBASE table, opened from its file
// or made empty to be created (the work is done by Data4).
package codebase;

import java.io.IOException;

public class Data4jni extends Data4
{
	public Data4jni(Code4jni code)
	{
		super(code);
	}

	public Data4jni(Code4jni code, String path) throws IOException
	{
		super(code, path);
	}
}

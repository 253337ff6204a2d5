// Stand-in for the outside class codebase.Code4jni (CodeBase dBASE engine, JNI): the engine handle the tables are
// opened through, with its settings (access mode, safety), its lock group and the code of the last error.
package codebase;

import java.io.IOException;

public class Code4jni
{
	private byte _accessMode;
	private boolean _safety = true;
	private short _lastError;

	public Code4jni() throws IOException
	{
	}

	/** How the tables are opened: 0 shared, 1 others may not write, 2 read only for all (the stand-in keeps it). */
	public void accessMode(byte mode)
	{
		_accessMode = mode;
	}

	public byte accessMode()
	{
		return _accessMode;
	}

	/** With safety on, create refuses to overwrite a file that is there. */
	public void safety(boolean safety)
	{
		_safety = safety;
	}

	boolean safety()
	{
		return _safety;
	}

	/** Locks the lock group (the appends asked for with Data4.lockAddAppend); one process, so it always gets it. */
	public void lock()
	{
	}

	public void unlock()
	{
	}

	public short getLastError()
	{
		return _lastError;
	}

	/** Keeps the error's code as the last error and hands the error back to be thrown. */
	<E extends Error4> E error(E e)
	{
		_lastError = e.getCode();
		return e;
	}
}

// Stand-in for the data viewer's hec.dssgui.ImportPlugin: the base class of an import plug-in that
// the host registers with a file extension and hands the files of that kind to.
package hec.dssgui;

import java.io.File;

public class ImportPlugin
{
	private boolean _started;

	/** Imports the files; a plug-in that imports overrides this. @return whether it imported */
	public boolean importFiles(File[] files)
	{
		return false;
	}

	/** Marks the start of an import run. */
	public void start()
	{
		_started = true;
	}

	public boolean isStarted()
	{
		return _started;
	}
}

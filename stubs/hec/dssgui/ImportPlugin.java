// Stand-in for the data viewer's hec.dssgui.ImportPlugin: the base class of an import plug-in that
// the host registers with a file extension and hands the files of that kind to.
package hec.dssgui;

import java.io.File;

public class ImportPlugin
{
	/** Imports the files; a plug-in that imports overrides this. @return whether it imported */
	public boolean importFiles(File[] files)
	{
		return false;
	}

	/** Called by a plug-in as its import run starts; this host keeps no state of import runs. */
	public void start()
	{
	}
}

// Stand-in for the data viewer host's hec.dssgui.plugins.ImportPlugin: base of the plug-ins that import data; files dropped on the host are offered to importFiles.
package hec.dssgui.plugins;

import java.io.File;

public abstract class ImportPlugin
{
	/** @return true if the plug-in took the files */
	public boolean importFiles(File[] files)
	{
		return false;
	}
}

// Stand-in for the outside file filter (rma.util.RMAFilenameFilter): directories and files with the extension.
package rma.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter
{
	private final String _extension;
	private final String _description;

	public RMAFilenameFilter(String extension, String description)
	{
		_extension = extension.toLowerCase();
		_description = description;
	}

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || file.getName().toLowerCase().endsWith("." + _extension);
	}

	@Override
	public String getDescription()
	{
		return _description;
	}
}

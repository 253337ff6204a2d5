// Stand-in for the outside utility library's file chooser filter by extension (rma.util.RMAFilenameFilter).
package rma.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter
{
	private final String _extension;
	private final String _description;

	/** @param extension without the dot, e.g. "txt" */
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

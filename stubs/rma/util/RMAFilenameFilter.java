// Stand-in for rma.util.RMAFilenameFilter (outside utility library): a file chooser filter by file extensions.
package rma.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter
{
	private final String[] _extensions;
	private final String _description;

	public RMAFilenameFilter(String extension, String description)
	{
		this(new String[] {extension}, description);
	}
	public RMAFilenameFilter(String[] extensions, String description)
	{
		_extensions = extensions;
		_description = description;
	}
	@Override
	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		for (String e : _extensions)
			if (f.getName().toLowerCase().endsWith("." + e.toLowerCase()))
				return true;
		return false;
	}
	@Override
	public String getDescription()
	{
		return _description;
	}
}

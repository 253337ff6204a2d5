// Stand-in for the outside file filter (rma.util.RMAFilenameFilter): directories and files with the extension
// (given as "ext" or "*.ext", one or several).
package rma.util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter implements FilenameFilter
{
	private final String[] _extensions;
	private final String _description;

	public RMAFilenameFilter(String extension, String description)
	{
		this(new String[] {extension}, description);
	}

	public RMAFilenameFilter(String[] extensions, String description)
	{
		_extensions = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++)
		{
			String e = extensions[i].toLowerCase();
			_extensions[i] = e.startsWith("*.") ? e.substring(2) : e;
		}
		_description = description;
	}

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || accept(file.getParentFile(), file.getName());
	}

	@Override
	public boolean accept(File dir, String name)
	{
		for (String e : _extensions)
		{
			if (e.equals("*") || name.toLowerCase().endsWith("." + e))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription()
	{
		return _description;
	}
}

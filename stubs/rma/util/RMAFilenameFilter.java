// Stand-in for the outside file filter (rma.util.RMAFilenameFilter): directories and files with the extension (any, for "*").
package rma.util;

import java.io.FilenameFilter;

import java.io.File;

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
		// "*.ext" names the same extension as "ext"
		_extensions = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++)
		{
			_extensions[i] = extensions[i].startsWith("*.") ? extensions[i].substring(2) : extensions[i];
		}
		_description = description;
	}

	@Override
	public boolean accept(File file)
	{
		if (file.isDirectory()) return true;
		for (String e : _extensions)
			if (e.equals("*") || file.getName().toLowerCase().endsWith("." + e.toLowerCase())) return true;
		return false;
	}

	@Override
	public String getDescription()
	{
		return _description;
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
}

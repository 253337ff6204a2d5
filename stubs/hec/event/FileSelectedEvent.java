// Stand-in for the outside class hec.event.FileSelectedEvent: a file chosen in a file chooser field.
package hec.event;

import java.util.EventObject;

public class FileSelectedEvent extends EventObject
{
	private final String _path;

	public FileSelectedEvent(Object source, String path)
	{
		super(source);
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}
}

// Stand-in for the outside class hec.event.ConfigFileChangeEvent: which configuration file changed, how, and what else the sender tells.
package hec.event;

public class ConfigFileChangeEvent
{
	private final String _file;
	private final int _changeType;
	private final String _otherInfo;

	public ConfigFileChangeEvent(String file, int changeType, String otherInfo)
	{
		_file = file;
		_changeType = changeType;
		_otherInfo = otherInfo;
	}

	public int getChangeType()
	{
		return _changeType;
	}
}

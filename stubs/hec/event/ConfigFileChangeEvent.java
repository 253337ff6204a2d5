// Stand-in for the outside class hec.event.ConfigFileChangeEvent: the members the project calls.
package hec.event;

public class ConfigFileChangeEvent
{
	public ConfigFileChangeEvent(java.lang.String a0, int a1, java.lang.String a2)
	{
	}
	public ConfigFileChangeEvent()
	{
	}
	public int getChangeType()
	{
		return 0;
	}
}

// Stand-in for the outside class hec.event.ConfigChangeListener: the members the project calls.
package hec.event;

public interface ConfigChangeListener
{
	default void configFileChanged(hec.event.ConfigFileChangeEvent a0)
	{
	}
}

// Stand-in for the outside interface hec.event.ConfigChangeListener: told when a configuration file (such as the script list) changes.
package hec.event;

public interface ConfigChangeListener
{
	void configFileChanged(hec.event.ConfigFileChangeEvent event);
}

// Stand-in for the outside interface hec.event.DataListListener: told when a client data list changes.
package hec.event;

public interface DataListListener extends java.util.EventListener
{
	void dataListChanged(DataListEvent event);
}

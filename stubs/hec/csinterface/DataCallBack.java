// Stand-in for the outside interface hec.csinterface.DataCallBack: what a client data list is told by its server list.
package hec.csinterface;

public interface DataCallBack
{
	void notify(hec.event.AbstractDataEvent event);
}

// Stand-in for the outside interface hec.event.DataChangeListener: told when a data object changes.
package hec.event;

public interface DataChangeListener extends AbstractDataListener
{
	void DataChanged(DataChangeEvent event);
}

// Stand-in for the outside interface hec.event.AbstractDataListener: an observer of a data object.
package hec.event;

public interface AbstractDataListener extends java.util.EventListener
{
}

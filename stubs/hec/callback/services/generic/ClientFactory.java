// Stand-in for the outside class hec.callback.services.generic.ClientFactory: makes the callback service of a handle.
package hec.callback.services.generic;

public interface ClientFactory<T>
{
	ClientService<T> getInstance(Object handle, T callBack, Class<T> type);
}

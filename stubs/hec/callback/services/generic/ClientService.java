// Stand-in for the outside class hec.callback.services.generic.ClientService: the service that carries callbacks of
// one handle to a client.
package hec.callback.services.generic;

public interface ClientService<T>
{
	void shutdown();
}

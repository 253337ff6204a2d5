// Stand-in for the outside class hec.callback.services.ClientCallbackService: carries the login server's callbacks to
// the client. The login server is not rebuilt (LoginUtil finds none), so the service keeps its callback and has no
// server to attach to.
package hec.callback.services;

public class ClientCallbackService
{
	private hec.client.ClientLoginCallbackImpl _callback;

	public void addCallbackNotification(hec.client.ClientLoginCallbackImpl callback)
	{
		_callback = callback;
	}
	public void attachToServer()
	{
	}
}

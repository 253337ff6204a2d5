// Stand-in for the outside class hec.callback.services.ClientCallbackService: the members the project calls.
package hec.callback.services;

public class ClientCallbackService
{
	public void addCallbackNotification(hec.client.ClientLoginCallbackImpl a0)
	{
	}
	public void attachToServer()
	{
	}
}

// Stand-in for the outside class hec.server.LoginCallbackImpl: the login server's callback into a signed-in client
// (exported by hec.callback.services.ClientCallbackService): messages show on the client's main window.
package hec.server;

import hec.callback.services.ClientCallbackService;
import hec.csinterface.LoginCallback;

import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LoginCallbackImpl implements LoginCallback
{
	private final String _userId;
	private final ClientCallbackService _service;

	public LoginCallbackImpl(String userId, ClientCallbackService service)
	{
		_userId = userId;
		_service = service;
	}

	/** The main window of the client program. */
	public JFrame getFrame()
	{
		Object frame = hec.appInterface.AppDaddy.getFrame();
		return frame instanceof JFrame ? (JFrame) frame : null;
	}

	/** The client's address; the user id follows it. */
	@Override
	public String getUrl() throws RemoteException
	{
		return "//" + System.getProperty("java.rmi.server.hostname", "localhost") + "/";
	}

	@Override
	public boolean ping()
	{
		return true;
	}

	@Override
	public void postAction(hec.lang.Action action, Object o)
	{
	}

	@Override
	public void postMessage(String fromUser, String fromUrl, String msg, int msgType) throws RemoteException
	{
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(getFrame(), msg, "Message from " + fromUser, msgType));
	}

	@Override
	public void postSystemMessage(String msg, int msgType)
	{
		postAlarm(msg);
	}

	private void postAlarm(String msg)
	{
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(getFrame(), msg, "System Message", JOptionPane.WARNING_MESSAGE));
	}

	public void postAlarmMessage(String msg, java.awt.Color foreground, java.awt.Color background)
	{
		postAlarm(msg);
	}

	public void postDataStreamStatus(String dataStreamName, String message, java.awt.Color color)
	{
	}

	/** Detaches this client from the login server. */
	@Override
	public void unbind() throws RemoteException
	{
		_service.detach(this);
	}
}

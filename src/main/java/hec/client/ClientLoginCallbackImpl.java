/*
 * Handles server-to-client callbacks for a logged-in user by showing alarm text and user messages
 * in the client's main frame. Both handlers act only when the inherited getFrame returns a
 * HecClientFrame. Otherwise alarms are dropped and messages go to the inherited postMessage.
 */
package hec.client;

import hec.callback.services.ClientCallbackService;
import hec.csinterface.ClientLoginCallback;
import hec.server.LoginCallbackImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rma.swing.RmaJDialog;

public class ClientLoginCallbackImpl extends LoginCallbackImpl implements ClientLoginCallback {

	/**
	 * Constructor.
	 *
	 * @param userId          the user id
	 * @param callbackService the callback service
	 */
	public ClientLoginCallbackImpl(final String userId, final ClientCallbackService callbackService) {
		super(userId, callbackService);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see hec.csinterface.ClientLoginCallback#postAlarmMessage(java.lang.String,
	 * java.awt.Color, java.awt.Color)
	 */
	@Override
	public void postAlarmMessage(final String msg, final Color foregroundColor, final Color backgroundColor) {
		final JFrame frame = getFrame();
		// Any other frame type, including null, drops the alarm silently.
		if (frame instanceof HecClientFrame) {
			final HecClientFrame hcf = (HecClientFrame) frame;
			hcf.setAlarmMessage(msg, foregroundColor, backgroundColor);
		}
	}

	@Override
	public void postDataStreamStatus(final String dataStreamName, final String message, final Color color) {
		// intentionally does nothing
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see hec.server.LoginCallbackImpl#postMessage(java.lang.String,
	 * java.lang.String, java.lang.String, int)
	 */
	@Override
	public void postMessage(final String fromUser, final String fromUrl, final String msg, final int msgType)
			throws RemoteException {
		final Frame frame = getFrame();
		if (!(frame instanceof HecClientFrame)) {
			super.postMessage(fromUser, fromUrl, msg, msgType);
			return;
		}

		final String from = fromUser;
		final String message = msg;
		final int type = msgType;
		final HecClientFrame hcf = (HecClientFrame) frame;
		// The Swing work runs later on the event dispatch thread, so this method returns before
		// any dialog is shown or answered.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (hcf.isMsgWindowVisible()) {
					final SendMessageWindow msgWindow = hcf.getMsgWindow();
					if (msgWindow != null) {
						msgWindow.postMessage(from, message);
					}
				} else {
					final Object[] opts = { "OK", "Reply" };
					// Parents the box to the open modal dialog when RmaJDialog reports one, and
					// otherwise to the frame.
					Component parent = hcf;
					final RmaJDialog modalDialog = RmaJDialog.getModalDialog();
					if (modalDialog != null) {
						parent = modalDialog;
					}
					// msgType is passed as the JOptionPane message type, which selects the icon.
					final int selection = JOptionPane.showOptionDialog(parent, message, "Message from " + from,
							JOptionPane.YES_NO_OPTION, type, null, opts, opts[0]);

					// Index 1 is "Reply" in opts; choosing "OK" or closing the box without a
					// choice both skip the reply.
					if (selection == 1) // reply
					{
						// Opening the message window for the sender first lets the incoming text
						// then be posted into it.
						hcf.msgMenu_Action(from);
						final SendMessageWindow msgWindow = hcf.getMsgWindow();
						if (msgWindow != null) {
							msgWindow.postMessage(from, message);
						}
					}
				}
			}
		});
	}
}

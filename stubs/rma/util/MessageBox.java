// Stand-in for the outside class rma.util.MessageBox: shows a message with a title until the user closes it.
package rma.util;

public class MessageBox
{
	private final String _message;
	private final String _title;

	public MessageBox(java.lang.String message, java.lang.String title)
	{
		_message = message;
		_title = title;
	}
	/** Showing waits until the message is closed. */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			javax.swing.JOptionPane.showMessageDialog(null, _message, _title, javax.swing.JOptionPane.INFORMATION_MESSAGE);
		}
	}
}

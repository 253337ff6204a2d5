package hec.client;

/**
 * Sets a text on a text field; HecClientFrame.printStatus queues one on the event thread
 * when a status is printed from another thread.
 */
public class TextFieldThread implements java.lang.Runnable
{
	private rma.swing.RmaJTextField _textField;
	private java.lang.String _text;

	public TextFieldThread(rma.swing.RmaJTextField textField, java.lang.String text)
	{
		_textField = textField;
		_text = text;
	}
	/**
	 * This constructor leaves the field null, so run does nothing.
	 */
	public TextFieldThread()
	{
	}
	public void run()
	{
		if (_textField != null)
		{
			_textField.setText(_text);
		}
	}
}

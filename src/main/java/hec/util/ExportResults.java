package hec.util;

/** The outcome of an export: whether it worked and the messages it left. */
public class ExportResults implements java.io.Serializable
{
	private final java.util.List<String> _messages = new java.util.ArrayList<>();
	private boolean _successful;

	public void addMessage(String message)
	{
		_messages.add(message);
	}
	/**
	 * Returns the live list, not a copy, so changes to it show up here.
	 */
	public java.util.List getMessages()
	{
		return _messages;
	}
	public void setSuccessful(boolean successful)
	{
		_successful = successful;
	}
	public boolean wasSuccessful()
	{
		return _successful;
	}
}

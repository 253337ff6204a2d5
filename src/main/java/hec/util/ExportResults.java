package hec.util;

public class ExportResults
{
	public void addMessage(java.lang.String a0)
	{
	}
	public java.util.List getMessages()
	{
		return null;
	}
	public void setSuccessful(boolean a0)
	{
	}
	public boolean wasSuccessful()
	{
		return false;
	}
}

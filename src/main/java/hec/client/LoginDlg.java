package hec.client;

public class LoginDlg
{
	public java.lang.Object dispose()
	{
		return null;
	}
	public void setStatus(java.lang.String a0)
	{
	}
	public void setWait(boolean a0)
	{
	}
}

/*
 * A sign-in dialog whose methods do nothing; dispose always returns null.
 */
package hec.client;

public class LoginDlg
{
	public java.lang.Object dispose()
	{
		return null;
	}
	public void setStatus(java.lang.String status)
	{
	}
	public void setWait(boolean wait)
	{
	}
}

package hec.client;

public class LoginInfo
{
	public int cacheMode;
	public boolean networked;
	public hec.security.UserProfile profile;
	public java.lang.String serverName;
	public java.lang.String serverURL;
	public boolean standalone;
}

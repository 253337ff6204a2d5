package hec.client;

/** What a login gives the program: the user's profile, the server chosen (none when stand-alone) and the cache mode. */
public class LoginInfo
{
	public int cacheMode;
	public boolean networked;
	public hec.security.UserProfile profile;
	/**
	 * serverName and serverURL stay null when stand-alone.
	 */
	public java.lang.String serverName;
	public java.lang.String serverURL;
	public boolean standalone;
}

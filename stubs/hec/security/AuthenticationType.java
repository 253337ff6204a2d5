// Stand-in for the outside class hec.security.AuthenticationType: the members the project calls.
package hec.security;

public class AuthenticationType
{
	public static hec.security.AuthenticationType OperatingSystemAuthentication;
	public static hec.security.AuthenticationType PasswordFileAuthentication;
}

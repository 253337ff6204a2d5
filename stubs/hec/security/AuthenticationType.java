// Stand-in for the outside class hec.security.AuthenticationType: how a login server checks a user's password.
package hec.security;

public enum AuthenticationType
{
	OperatingSystemAuthentication,
	PasswordFileAuthentication
}

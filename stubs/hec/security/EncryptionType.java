// Stand-in for the outside class hec.security.EncryptionType: how a login server keeps its passwords.
package hec.security;

public enum EncryptionType
{
	VERSION_KEY
}

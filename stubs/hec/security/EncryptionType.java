// Stand-in for the outside class hec.security.EncryptionType: the members the project calls.
package hec.security;

public class EncryptionType
{
	public static hec.security.EncryptionType VERSION_KEY;
}

// Stand-in for the outside class hec.properties.LoginProperties: properties kept like HECProperties, in their own file.
package hec.properties;

public class LoginProperties extends HECProperties
{
}

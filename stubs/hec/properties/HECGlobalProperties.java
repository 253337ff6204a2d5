// Stand-in for the outside class hec.properties.HECGlobalProperties: properties kept like HECProperties, in their own file.
package hec.properties;

public class HECGlobalProperties extends HECProperties
{
}

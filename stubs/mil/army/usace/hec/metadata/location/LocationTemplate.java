// Stand-in for the outside metadata and data library's LocationTemplate: a type the DAO interfaces name; none of its members is called.
package mil.army.usace.hec.metadata.location;

public class LocationTemplate
{
}

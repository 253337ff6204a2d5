// Stand-in for the outside data library's LocationCategoryRef: a type the DAO interfaces name; none of its members is called.
package hec.data.location;

public class LocationCategoryRef
{
}

// Stand-in for the outside data library's Catalog: a type the DAO interfaces name; none of its members is called.
package hec.data.meta;

public class Catalog
{
}

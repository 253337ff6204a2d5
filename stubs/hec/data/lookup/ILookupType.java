// Stand-in for the outside data library's ILookupType: a type the DAO interfaces name; none of its members is called.
package hec.data.lookup;

public interface ILookupType
{
}

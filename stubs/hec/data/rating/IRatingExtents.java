// Stand-in for the outside data library's IRatingExtents: a type the DAO interfaces name; none of its members is called.
package hec.data.rating;

public interface IRatingExtents
{
}

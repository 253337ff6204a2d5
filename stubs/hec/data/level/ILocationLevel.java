// Stand-in for the outside data library's ILocationLevel: a type the DAO interfaces name; none of its members is called.
package hec.data.level;

public interface ILocationLevel
{
}

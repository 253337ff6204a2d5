// Stand-in for the outside data library's IBasin: a type the DAO interfaces name; none of its members is called.
package hec.data.basin;

public interface IBasin
{
}

// Stand-in for the outside data library's IStreamReach: a type the DAO interfaces name; none of its members is called.
package hec.data.stream;

public interface IStreamReach
{
}

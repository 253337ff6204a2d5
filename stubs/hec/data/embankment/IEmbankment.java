// Stand-in for the outside data library's IEmbankment: a type the DAO interfaces name; none of its members is called.
package hec.data.embankment;

public interface IEmbankment
{
}

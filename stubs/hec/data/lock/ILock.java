// Stand-in for the outside data library's ILock: a type the DAO interfaces name; none of its members is called.
package hec.data.lock;

public interface ILock
{
}

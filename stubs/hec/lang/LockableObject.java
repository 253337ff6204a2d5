// Stand-in for the outside class hec.lang.LockableObject: the members the project calls.
package hec.lang;

public interface LockableObject
{
}

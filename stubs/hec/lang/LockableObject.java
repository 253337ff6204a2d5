// Stand-in for the outside interface hec.lang.LockableObject: an object that a user locks for editing (managers implement it).
package hec.lang;

public interface LockableObject
{
	boolean setLocked(int lockType);

	int hasLock();
}

package hec.io;

import java.io.Serializable;

/**
 * A lock request on a file: the user asking and the lock type. Types 1, 2 and 5 give a lock back
 * (the unlock of types 3, 4 and 6 in that order); the others take one.
 */
public class FileLock implements Serializable
{
	/**
	 * Indexed by lock type, so the order must match the type numbers 0 to 6.
	 */
	private static final String[] NAMES = {"none", "unlock read", "unlock write", "write", "read", "unlock edit", "edit"};
	private final String _user;
	private final int _lockType;

	public FileLock(String user, int lockType)
	{
		_user = user;
		_lockType = lockType;
	}

	public String getUser()
	{
		return _user;
	}

	public int getLockType()
	{
		return _lockType;
	}

	public static Object getLockTypeString(int lockType)
	{
		// Out-of-range types give "type n", e.g. 9 gives "type 9"; the result is always a String.
		return lockType >= 0 && lockType < NAMES.length ? NAMES[lockType] : "type " + lockType;
	}

	/** The request that gives back the lock taken by the given one. */
	public static FileLock getUnlockForLock(FileLock lock)
	{
		int t = lock._lockType;
		// 3 becomes 2, 4 becomes 1 and 6 becomes 5; any other type, unlocks included, is returned
		// unchanged.
		int unlock = t == 3 ? 2 : t == 4 ? 1 : t == 6 ? 5 : t;
		return new FileLock(lock._user, unlock);
	}

	public boolean isUnlock()
	{
		return _lockType == 1 || _lockType == 2 || _lockType == 5;
	}

	@Override
	public String toString()
	{
		return _user + " " + getLockTypeString(_lockType);
	}
}

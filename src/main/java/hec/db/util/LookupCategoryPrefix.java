package hec.db.util;

/**
 * The prefix that names one category of lookup lists (CwmsLookupDao groups its lists by it).
 */
public final class LookupCategoryPrefix
{
	/**
	 * equals is not overridden, so two prefixes with the same text are not equal.
	 */
	private final String _prefix;

	public LookupCategoryPrefix(String prefix)
	{
		_prefix = prefix;
	}

	@Override
	public String toString()
	{
		// Gives the prefix text itself, which is null when null was passed in.
		return _prefix;
	}
}

// Stand-in for the outside class rma.util.lookup.Lookup: finds the registered instance of a type.
package rma.util.lookup;

public abstract class Lookup
{
	/** The registered instance of the type, or null when none is registered. */
	public abstract <T> T lookup(Class<T> type);
}

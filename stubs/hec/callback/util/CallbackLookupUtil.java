// Stand-in for the outside class hec.callback.util.CallbackLookupUtil: finds the callback service registered under a
// name for a networked client. The program runs against its local server only, where none is registered.
package hec.callback.util;

public class CallbackLookupUtil
{
	/** @return the service registered under the name, null when there is none (always, with the local server) */
	public static <T> T findInstance(java.lang.String name, java.lang.Class<T> type)
	{
		return null;
	}
}

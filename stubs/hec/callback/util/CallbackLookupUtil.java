// Stand-in for the outside class hec.callback.util.CallbackLookupUtil: the members the project calls.
package hec.callback.util;

public class CallbackLookupUtil
{
	public static <T> T findInstance(java.lang.String a0, java.lang.Class<T> a1)
	{
		return null;
	}
}

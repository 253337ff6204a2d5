/*
 * A run handle: neither constructor stores anything, and getName returns null.
 */
package hec.model;

public class RunProxy
{
	public RunProxy(hec.io.Identifier id)
	{
	}
	public RunProxy()
	{
	}
	public java.lang.String getName()
	{
		return null;
	}
}

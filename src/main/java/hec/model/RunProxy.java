package hec.model;

public class RunProxy
{
	public RunProxy(hec.io.Identifier a0)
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

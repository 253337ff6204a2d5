// Stand-in for the outside class hec.gfx2d.SimpleDSSDataFactory: the members the project calls.
package hec.gfx2d;

public class SimpleDSSDataFactory
{
	public SimpleDSSDataFactory(hec.csinterface.DSSManager a0)
	{
	}
	public SimpleDSSDataFactory()
	{
	}
	public hec.gfx2d.SimpleDSSData newSimpleDSSData(java.lang.String a0, java.lang.String a1, java.lang.String a2)
	{
		return null;
	}
}

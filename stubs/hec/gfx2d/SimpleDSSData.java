// Stand-in for the outside class hec.gfx2d.SimpleDSSData: the members the project calls.
package hec.gfx2d;

public class SimpleDSSData
{
	public int size()
	{
		return 0;
	}
	public void setGmtOffset(int a0)
	{
	}
}

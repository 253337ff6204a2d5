// Stand-in for the outside class rma.util.wmf.WMF: the members the project calls.
package rma.util.wmf;

public class WMF
{
	public void writePlaceableWMF(java.io.FileOutputStream a0, int a1, int a2, int a3, int a4, int a5)
	{
	}
}

// Stand-in for the outside class rma.util.wmf.WMFGraphics2D: the members the project calls.
package rma.util.wmf;

public class WMFGraphics2D extends javax.swing.DebugGraphics
{
	public WMFGraphics2D(rma.util.wmf.WMF a0, int a1, int a2, java.awt.Color a3, java.awt.Color a4)
	{
	}
	public WMFGraphics2D()
	{
	}
}

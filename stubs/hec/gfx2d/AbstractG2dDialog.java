// Stand-in for the outside class hec.gfx2d.AbstractG2dDialog: the members the project calls.
package hec.gfx2d;

public class AbstractG2dDialog extends hec.gfx2d.G2dDialog
{
	public hec.gfx2d.G2dPanel _gfxPanel;
	public java.lang.Object _timewindow;
	public AbstractG2dDialog(java.awt.Frame a0, java.lang.String a1, boolean a2)
	{
		super(a0, a1, a2);
	}
	public AbstractG2dDialog(java.awt.Frame a0, java.lang.String a1, boolean a2, java.util.Vector a3)
	{
		super(a0, a1, a2);
	}
	public AbstractG2dDialog(java.awt.Frame a0, java.lang.String a1, boolean a2, java.util.Vector a3, hec.gfx2d.G2dPanelProp a4)
	{
		super(a0, a1, a2);
	}
	public hec.gfx2d.G2dPanel getPlotpanel()
	{
		return null;
	}
	public void makeMenus()
	{
	}
	public void updateUnitSystem(java.lang.Object a0)
	{
	}
}

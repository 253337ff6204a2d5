// Stand-in for the outside class rma.swing.RmaJToolbarButton: the members the project calls.
package rma.swing;

public class RmaJToolbarButton extends javax.swing.JButton
{
	public rma.swing.RmaGlyphButtonInfo getGlyphButtonInfo()
	{
		return null;
	}
}

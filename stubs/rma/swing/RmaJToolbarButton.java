// Stand-in for the outside class rma.swing.RmaJToolbarButton: a map tool-bar button showing a layer element. The program
// makes none (HecClientFrame only looks for them among its tool bars), so it has no button information to give.
package rma.swing;

public class RmaJToolbarButton extends javax.swing.JButton
{
	public rma.swing.RmaGlyphButtonInfo getGlyphButtonInfo()
	{
		return null;
	}
}

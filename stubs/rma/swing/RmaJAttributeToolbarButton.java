// Stand-in for the outside class rma.swing.RmaJAttributeToolbarButton: the members the project calls.
package rma.swing;

public class RmaJAttributeToolbarButton extends javax.swing.JButton
{
	public void closeDrawPropDialog()
	{
	}
}

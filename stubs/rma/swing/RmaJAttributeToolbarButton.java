// Stand-in for the outside class rma.swing.RmaJAttributeToolbarButton: a tool-bar button with a drawing properties dialog.
// The program makes none (HecClientFrame only looks for them to close their dialogs), so there is no dialog to close.
package rma.swing;

public class RmaJAttributeToolbarButton extends javax.swing.JButton
{
	public void closeDrawPropDialog()
	{
	}
}

// Stand-in for the outside widget library's dialog (rma.swing.RmaJDialog): a plain JDialog.
package rma.swing;

import java.awt.Frame;

import javax.swing.JDialog;

public class RmaJDialog extends JDialog
{
	public RmaJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}
}

// Stand-in for rma.swing.RmaJDialog (outside widget library).
package rma.swing;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class RmaJDialog extends JDialog
{
	public RmaJDialog(Frame parent)
	{
		super(parent);
	}
	public RmaJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}
	public RmaJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}
}

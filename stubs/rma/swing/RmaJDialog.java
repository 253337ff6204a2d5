// Stand-in for the outside widget library's dialog (rma.swing.RmaJDialog): a plain JDialog.
package rma.swing;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class RmaJDialog extends JDialog
{
	private boolean _modified;

	public RmaJDialog(Dialog parent)
	{
		super(parent);
	}
	public RmaJDialog(Dialog parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}
	public RmaJDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}
	public RmaJDialog(Frame parent)
	{
		super(parent);
	}
	public RmaJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}
	public RmaJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}
	public boolean isModified()
	{
		return _modified;
	}
	public void setModified(boolean modified)
	{
		_modified = modified;
	}
	/** Also takes EXIT_ON_CLOSE: closing the dialog then ends the program. */
	@Override
	public void setDefaultCloseOperation(int operation)
	{
		if (operation != EXIT_ON_CLOSE)
		{
			super.setDefaultCloseOperation(operation);
			return;
		}
		super.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				System.exit(0);
			}
		});
	}
	/** Plain Swing fields hold no invalid entry of their own: always valid. */
	public boolean validateComponents(java.awt.Container c)
	{
		return true;
	}
	/** The size the dialog opens with when nothing has sized it yet. */
	public void setDefaultSize(int width, int height)
	{
		if (getWidth() == 0 || getHeight() == 0)
			setSize(width, height);
	}
	/** Enter presses the dialog's default button (Swing does that already). */
	public void registerEnterKey(boolean register)
	{
	}
	/** Escape closes the dialog as its close box does. */
	public void registerEscapeKey(boolean register)
	{
		if (!register)
			return;
		getRootPane().registerKeyboardAction(e -> dispatchEvent(new java.awt.event.WindowEvent(this, java.awt.event.WindowEvent.WINDOW_CLOSING)),
				javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}

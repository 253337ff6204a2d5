// Stand-in for the outside widget library's dialog (rma.swing.RmaJDialog): a plain JDialog.
package rma.swing;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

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
	public RmaJDialog(java.awt.Window parent, boolean modal)
	{
		super(parent, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
	}
	/** Makes the text fields of the dialog editable or read-only. */
	public void setEditable(boolean editable)
	{
		setEditable(getContentPane(), editable);
	}
	private static void setEditable(java.awt.Container c, boolean editable)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof javax.swing.text.JTextComponent)
				((javax.swing.text.JTextComponent) child).setEditable(editable);
			else if (child instanceof java.awt.Container)
				setEditable((java.awt.Container) child, editable);
		}
	}
	private String _okButtonText;
	/** The text of the button that Enter presses. */
	public void setOKButtonSearchString(String text)
	{
		_okButtonText = text;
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
	/** Empties the dialog's text fields. */
	public void clearForm()
	{
		clear(getContentPane());
		setModified(false);
	}
	static void clear(java.awt.Container container)
	{
		for (java.awt.Component c : container.getComponents())
		{
			if (c instanceof javax.swing.text.JTextComponent)
				((javax.swing.text.JTextComponent) c).setText("");
			else if (c instanceof java.awt.Container)
				clear((java.awt.Container) c);
		}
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
	/** Enter presses the dialog's default button: the one showing the OK button text, when that is set. */
	public void registerEnterKey(boolean register)
	{
		javax.swing.AbstractButton ok = register && _okButtonText != null ? findButton(getContentPane(), _okButtonText) : null;
		if (ok instanceof javax.swing.JButton)
			getRootPane().setDefaultButton((javax.swing.JButton) ok);
	}
	private static javax.swing.AbstractButton findButton(java.awt.Container c, String text)
	{
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText()))
				return (javax.swing.AbstractButton) child;
			javax.swing.AbstractButton b = child instanceof java.awt.Container ? findButton((java.awt.Container) child, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}
	/** Escape closes the dialog as its close box does. */
	public void registerEscapeKey(boolean register)
	{
		if (!register)
			return;
		getRootPane().registerKeyboardAction(e -> dispatchEvent(new java.awt.event.WindowEvent(this, java.awt.event.WindowEvent.WINDOW_CLOSING)),
				javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private static final Vector<RmaJDialog> OPEN = new Vector<>();

	public RmaJDialog()
	{
		this((Frame) null, false);
	}

	private void track()
	{
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				OPEN.add(RmaJDialog.this);
			}

			@Override
			public void windowClosed(WindowEvent e)
			{
				OPEN.remove(RmaJDialog.this);
			}
		});
	}

	/** The dialogs now open. */
	public static Vector getOpenWindows()
	{
		return new Vector<>(OPEN);
	}

	/** The open modal dialog, if there is one. */
	public static RmaJDialog getModalDialog()
	{
		for (RmaJDialog d : OPEN)
		{
			if (d.isModal() && d.isShowing())
			{
				return d;
			}
		}
		return null;
	}

	/** Whether the program may close this dialog itself (all of them here). */
	public boolean isSystemClosable()
	{
		return true;
	}

	public void setLocation()
	{
		setLocationRelativeTo(getOwner());
	}

	private void bind(int key, String name, Runnable action)
	{
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), name);
		getRootPane().getActionMap().put(name, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				action.run();
			}
		});
	}
}

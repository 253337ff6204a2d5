// Stand-in for the outside widget library's dialog (rma.swing.RmaJDialog): a JDialog that keeps the list of open
// dialogs, closes on Escape and presses its default button on Enter when asked.
package rma.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class RmaJDialog extends JDialog
{
	private static final Vector<RmaJDialog> OPEN = new Vector<>();

	public RmaJDialog()
	{
		this((Frame) null, false);
	}

	public RmaJDialog(Frame parent)
	{
		this(parent, false);
	}

	public RmaJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		track();
	}

	public RmaJDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		track();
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

	public void setDefaultSize(int width, int height)
	{
		setSize(width, height);
	}

	public void setLocation()
	{
		setLocationRelativeTo(getOwner());
	}

	public void registerEscapeKey(boolean register)
	{
		if (register)
		{
			bind(KeyEvent.VK_ESCAPE, "escape", () -> dispose());
		}
	}

	public void registerEnterKey(boolean register)
	{
		if (register)
		{
			bind(KeyEvent.VK_ENTER, "enter", () -> {
				if (getRootPane().getDefaultButton() != null)
				{
					getRootPane().getDefaultButton().doClick();
				}
			});
		}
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

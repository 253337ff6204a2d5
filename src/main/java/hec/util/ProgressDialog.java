package hec.util;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A progress bar with a Cancel button for a long task (a file transfer): shown the first time, it runs its task on a
 * thread of its own; the task sets the bar's size, value and text, asks whether the user canceled and hides the dialog
 * when it is done.
 */
public class ProgressDialog extends JDialog
{
	private final JProgressBar _bar = new JProgressBar();
	private Runnable _runnable;
	private volatile boolean _canceled;

	public ProgressDialog(Dialog parent, int numberTasks, boolean modal)
	{
		super(parent, modal);
		_bar.setStringPainted(true);
		_bar.setString("");
		JButton cancel = new JButton("Cancel");
		// Cancel only sets a flag; the task has to poll canceled() and stop itself.
		cancel.addActionListener(e -> _canceled = true);
		JPanel buttons = new JPanel();
		buttons.add(cancel);
		getContentPane().add(_bar, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 130);
		setLocationRelativeTo(parent);
	}

	public ProgressDialog()
	{
		this(null, 1, false);
	}

	public boolean canceled()
	{
		return _canceled;
	}

	public void setCurrentSize(int size)
	{
		// Through invokeLater because the task calls these from its own thread, not the event
		// thread.
		SwingUtilities.invokeLater(() -> _bar.setMaximum(size));
	}

	public void setCurrentValue(int value)
	{
		SwingUtilities.invokeLater(() -> _bar.setValue(value));
	}

	public void setString(String text)
	{
		SwingUtilities.invokeLater(() -> _bar.setString(text));
	}

	/** The task to run once the dialog shows. */
	public void setRunnable(Runnable runnable)
	{
		_runnable = runnable;
	}

	@Override
	public void setVisible(boolean visible)
	{
		// The task is taken once; a later setVisible(true) starts nothing.
		Thread task = visible && _runnable != null ? new Thread(_runnable, getTitle()) : null;
		_runnable = null;
		// A modal dialog blocks here until the task hides it, so its task starts from the event queue once it shows.
		if (task != null && isModal()) SwingUtilities.invokeLater(task::start);
		super.setVisible(visible);
		// A non-modal dialog returns at once, so its task starts right after it shows.
		if (task != null && !isModal()) task.start();
	}
}

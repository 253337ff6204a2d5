package hec.util;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A progress bar with a message and a Cancel button. When shown, it runs its runnable on a thread
 * of its own; the runnable reports its progress here and asks whether the user cancelled.
 */
public class ProgressDialog extends javax.swing.JDialog
{
	private final JProgressBar _bar = new JProgressBar();
	private final JLabel _message = new JLabel(" ");
	private volatile boolean _canceled;
	private Runnable _runnable;
	private boolean _started;

	/** @param barCount the number of progress bars (one is made) */
	public ProgressDialog(java.awt.Dialog owner, int barCount, boolean modal)
	{
		super(owner, modal);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> _canceled = true);
		JPanel buttons = new JPanel();
		buttons.add(cancel);
		getContentPane().add(_message, BorderLayout.NORTH);
		getContentPane().add(_bar, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 130);
		setLocationRelativeTo(owner);
	}
	public boolean canceled()
	{
		return _canceled;
	}
	/** @param size the value of a full bar */
	public void setCurrentSize(int size)
	{
		SwingUtilities.invokeLater(() -> _bar.setMaximum(size));
	}
	public void setCurrentValue(int value)
	{
		SwingUtilities.invokeLater(() -> _bar.setValue(value));
	}
	/** @param runnable the work to run, on a thread of its own, once the dialog shows */
	public void setRunnable(java.lang.Runnable runnable)
	{
		_runnable = runnable;
	}
	public void setString(java.lang.String message)
	{
		SwingUtilities.invokeLater(() -> _message.setText(message));
	}
	@Override
	public void setVisible(boolean visible)
	{
		if (visible && _runnable != null && !_started)
		{
			_started = true;
			new Thread(_runnable, getTitle()).start();
		}
		super.setVisible(visible);
	}
}

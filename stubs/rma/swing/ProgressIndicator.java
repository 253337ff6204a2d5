// Stand-in for the outside class rma.swing.ProgressIndicator: a small window with a message line and a progress bar
// that runs its task on a thread of its own once it is shown, and closes when the task reports it is done.
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import hec.model.UserInterface;

public class ProgressIndicator extends JDialog implements UserInterface
{
	private final JLabel _message = new JLabel(" ");
	private final JProgressBar _bar;
	private Runnable _task;

	public ProgressIndicator(Frame parent, long maximum, String title)
	{
		super(parent, title, false);
		_bar = new JProgressBar(0, (int) maximum);
		getContentPane().add(_message, BorderLayout.NORTH);
		getContentPane().add(_bar, BorderLayout.CENTER);
		setSize(360, 90);
		setLocationRelativeTo(parent);
	}

	public void setRunnable(Runnable task)
	{
		_task = task;
	}

	/** Showing the window starts the task. */
	@Override
	public void setVisible(boolean b)
	{
		boolean start = b && !isVisible() && _task != null;
		super.setVisible(b);
		if (start)
		{
			Runnable task = _task;
			_task = null;
			new Thread(task, getTitle()).start();
		}
	}

	@Override
	public void printMessage(String s)
	{
		SwingUtilities.invokeLater(() -> _message.setText(s.trim()));
	}

	@Override
	public void printErrorMessage(String s)
	{
		printMessage(s);
	}

	@Override
	public void printWarningMessage(String s)
	{
		printMessage(s);
	}

	@Override
	public void printStatus(String s)
	{
		printMessage(s);
	}

	@Override
	public void setProgress(int i)
	{
		SwingUtilities.invokeLater(() -> _bar.setValue(i));
	}

	@Override
	public void computeComplete()
	{
		SwingUtilities.invokeLater(this::dispose);
	}
}

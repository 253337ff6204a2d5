/*
 * Shows the given text with Create, Cancel and Back buttons; each button stores its own index as
 * the result and hides the dialog, and the caller reads getResults afterwards.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Shows the summary of a new watershed: Create (result 0), Back to change it (2) or Cancel (1). */
public class NewWorkspaceSummaryDialog extends JDialog
{
	private final JLabel _text = new JLabel();
	/**
	 * Starts at 1 (Cancel), so closing the window before any button is pressed reads as Cancel.
	 */
	private int _results = 1;

	public NewWorkspaceSummaryDialog(HecClientFrame parent, Object title, boolean modal)
	{
		super(parent, title == null ? "New Watershed Summary" : title.toString(), modal);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		String[] labels = {"Create", "Cancel", "Back"};
		for (int i = 0; i < labels.length; i++)
		{
			// Copies the loop index into an effectively final local so each button's lambda keeps
			// its own value.
			int result = i;
			JButton button = new JButton(labels[i]);
			button.addActionListener(e -> {
				_results = result;
				setVisible(false);
			});
			buttons.add(button);
		}
		getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public int getResults()
	{
		return _results;
	}

	public void setText(Object text)
	{
		_text.setText(String.valueOf(text));
	}
}

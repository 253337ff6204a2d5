package hec.script;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.client.ScriptPanel;

import javax.swing.JLabel;

/**
 * Tools > Scripts...: a button for each script of the current mode that is displayed to the user
 * (the current watershed's and all watersheds' scripts for the modes); pressing one runs it.
 */
public class ScriptButtonFrame extends javax.swing.JFrame
{
	private HecClientFrame _frame;
	private ScriptPanel _buttonPanel = new ScriptPanel();

	public ScriptButtonFrame(HecClientFrame frame)
	{
		super("Scripts");
		_frame = frame;
		getContentPane().add(_buttonPanel.getScrollPane());
		// The buttons are built at once, for the mode current now.
		updateScriptButtons();
	}
	public ScriptButtonFrame()
	{
		// Uses the application's main frame.
		this(ClientApp.frame());
	}
	/** Makes the buttons again for the scripts of the current mode. */
	public void updateScriptButtons()
	{
		// With no frame the mode name is null.
		String modeName = _frame == null ? null : _frame.getModeName();
		// A result of 0 puts a label where the buttons would be.
		if (_buttonPanel.loadScripts(modeName) == 0)
		{
			_buttonPanel.add(new JLabel("No scripts for " + modeName));
		}
		// Resizes the frame to the new set of buttons.
		pack();
	}
}

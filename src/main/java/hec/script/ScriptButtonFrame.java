package hec.script;

import hec.client.ClientApp;
import hec.client.HecClientFrame;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaColor;

/**
 * Tools > Scripts...: a button for each script of the current mode that is displayed to the user
 * (the current watershed's and all watersheds' scripts for the modes); pressing one runs it.
 */
public class ScriptButtonFrame extends javax.swing.JFrame
{
	private HecClientFrame _frame;
	private JPanel _buttonPanel = new JPanel(new GridLayout(0, 1, 2, 2));

	public ScriptButtonFrame(HecClientFrame frame)
	{
		super("Scripts");
		_frame = frame;
		getContentPane().add(new JScrollPane(_buttonPanel));
		updateScriptButtons();
	}
	public ScriptButtonFrame()
	{
		this(ClientApp.frame());
	}
	/** Makes the buttons again for the scripts of the current mode. */
	public void updateScriptButtons()
	{
		_buttonPanel.removeAll();
		ScriptManager sm = ClientApp.Workspace() == null ? null : ClientApp.Workspace().getScriptManager();
		String modeName = _frame == null ? null : _frame.getModeName();
		Vector ids = (sm instanceof ScriptManagerImpl && modeName != null)
			? ((ScriptManagerImpl)sm).getScriptIdsForMode(modeName) : new Vector();
		for (Object obj : ids)
		{
			final ScriptIdentifier sid = (ScriptIdentifier)obj;
			if (!sid.isDisplayedToUser())
			{
				continue;
			}
			JButton button = new JButton(sid.getUserDisplayedName());
			button.setToolTipText(sid.getHtmlDescription());
			Color color = RmaColor.parseColorString((String)sid.getBackgroundColorStr());
			if (color != null)
			{
				button.setBackground(color);
			}
			button.addActionListener(e -> runScript(sm, sid));
			_buttonPanel.add(button);
		}
		if (_buttonPanel.getComponentCount() == 0)
		{
			_buttonPanel.add(new JLabel("No scripts for " + modeName));
		}
		pack();
	}
	private void runScript(ScriptManager sm, ScriptIdentifier sid)
	{
		Script script = sm.getScript(sid);
		if (script == null)
		{
			return;
		}
		new Thread(() -> ScriptEngine.engine().execute(script, sid.getUserDisplayedName(), sid.getName()),
			"Script " + sid.getUserDisplayedName()).start();
	}
}

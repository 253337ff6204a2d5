package hec.client;

import hec.script.Script;
import hec.script.ScriptEngine;
import hec.script.ScriptIdentifier;
import hec.script.ScriptManager;
import hec.script.ScriptManagerImpl;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import rma.swing.RmaColor;

/**
 * A button for each script of a mode that is displayed to the user (the current watershed's and all watersheds'
 * scripts for the mode); pressing one runs it. The panel shows its border only while it has buttons.
 */
public class ScriptPanel extends JPanel
{
	private JScrollPane _scrollPane;
	private Border _activeBorder;

	public ScriptPanel()
	{
		// One column, as many rows as buttons.
		super(new GridLayout(0, 1, 2, 2));
	}

	public JScrollPane getScrollPane()
	{
		// Made once; the panel lives in this one scroll pane.
		if (_scrollPane == null) _scrollPane = new JScrollPane(this);
		return _scrollPane;
	}

	public void setBorderWhenActive(Border border)
	{
		_activeBorder = border;
	}

	/** Makes the buttons again for the scripts of the mode; returns how many there are. */
	public int loadScripts(String modeName)
	{
		removeAll();
		ScriptManager sm = ClientApp.Workspace() == null ? null : ClientApp.Workspace().getScriptManager();
		// Only a ScriptManagerImpl gives the scripts of a mode; otherwise, or without a workspace
		// or mode, there are no buttons.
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
			// Without a readable color the button keeps the default background.
			Color color = RmaColor.parseColorString((String)sid.getBackgroundColorStr());
			if (color != null)
			{
				button.setBackground(color);
			}
			button.addActionListener(e -> runScript(sm, sid));
			add(button);
		}
		// The count is of buttons made, so hidden scripts leave the border off.
		getScrollPane().setBorder(getComponentCount() > 0 ? _activeBorder : null);
		revalidate();
		return getComponentCount();
	}

	private void runScript(ScriptManager sm, ScriptIdentifier sid)
	{
		// A script that cannot be loaded runs nothing.
		Script script = sm.getScript(sid);
		if (script == null)
		{
			return;
		}
		// Its own thread, so the script does not block the window.
		new Thread(() -> ScriptEngine.engine().execute(script, sid.getUserDisplayedName(), sid.getName()),
			"Script " + sid.getUserDisplayedName()).start();
	}
}
